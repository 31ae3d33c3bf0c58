/*
 * Holds nine string values of one record, parsed by Gson from JSON whose keys mostly differ from
 * the Java field names, and moves the record between Android components as a Parcel. writeToParcel
 * and CREATOR use the same order, which here matches the declaration order.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DyfwDfEntity implements Parcelable {
	@SerializedName("order")
	private String order;
	@SerializedName("cardId")
	private String cardId;
	/**
	 * Gson maps JSON keys to differently named fields here: hmqc to userName, custId to userCode,
	 * yf to useElecMon, yjdf to payedElecFee, bqyjdf to totalElecFee and timeStarFlag to
	 * isSplitTime, so search by the key when tracing JSON.
	 */
	@SerializedName("hmqc")
	private String userName;
	@SerializedName("custId")
	private String userCode;
	@SerializedName("yf")
	private String useElecMon;
	@SerializedName("yjdf")
	private String payedElecFee;
	@SerializedName("bqyjdf")
	private String totalElecFee;
	/**
	 * Despite the name this is a string; no code here converts it to a boolean, so callers compare
	 * the raw text.
	 */
	@SerializedName("timeStarFlag")
	private String isSplitTime;
	@SerializedName("payEndTime")
	private String payEndTime;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUseElecMon() {
		return useElecMon;
	}

	public void setUseElecMon(String useElecMon) {
		this.useElecMon = useElecMon;
	}

	public String getPayedElecFee() {
		return payedElecFee;
	}

	public void setPayedElecFee(String payedElecFee) {
		this.payedElecFee = payedElecFee;
	}

	public String getTotalElecFee() {
		return totalElecFee;
	}

	public void setTotalElecFee(String totalElecFee) {
		this.totalElecFee = totalElecFee;
	}

	public String getIsSplitTime() {
		return isSplitTime;
	}

	public void setIsSplitTime(String isSplitTime) {
		this.isSplitTime = isSplitTime;
	}

	public String getPayEndTime() {
		return payEndTime;
	}

	public void setPayEndTime(String payEndTime) {
		this.payEndTime = payEndTime;
	}

	@Override
	public int describeContents() {
		// Zero as only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes nine strings in declaration order; any new field needs a matching read at the
		// same position in createFromParcel.
		dest.writeString(order);
		dest.writeString(cardId);
		dest.writeString(userName);
		dest.writeString(userCode);
		dest.writeString(useElecMon);
		dest.writeString(payedElecFee);
		dest.writeString(totalElecFee);
		dest.writeString(isSplitTime);
		dest.writeString(payEndTime);

	}

	public static final Creator<DyfwDfEntity> CREATOR = new Creator<DyfwDfEntity>() {

		@Override
		public DyfwDfEntity createFromParcel(Parcel source) {
			DyfwDfEntity sf = new DyfwDfEntity();
			sf.order = source.readString();
			sf.cardId = source.readString();
			sf.userName = source.readString();
			sf.userCode = source.readString();
			sf.useElecMon = source.readString();
			sf.payedElecFee = source.readString();
			sf.totalElecFee = source.readString();
			sf.isSplitTime = source.readString();
			sf.payEndTime = source.readString();
			return sf;
		}

		@Override
		public DyfwDfEntity[] newArray(int size) {
			return new DyfwDfEntity[size];
		}
	};

	/**
	 * Returns the same static CREATOR instance and adds no behavior beyond that field.
	 */
	public static Creator<DyfwDfEntity> getCreator() {
		return CREATOR;
	}

}
