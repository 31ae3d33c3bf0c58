/*
 * Holds one water bill record that Gson binds from JSON and that is carried between Android
 * components as a Parcel. Several JSON keys differ from the Java names, for example useName for
 * userName, custId for userCode and chargeMonth for RegTime. The annotation values, not the
 * fields, therefore fix the names on the wire. The Parcel order also differs from the declaration
 * order: userName is written last, and createFromParcel follows that same sequence.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 水费
 */
public class DyfwSfEntity implements Parcelable{

	@SerializedName("order")
	private String order;
	@SerializedName("cardId")
	private String cardId;
	/**
	 * The JSON key is "useName", not "userName"; changing this value would leave the field
	 * unfilled for the same input.
	 */
	@SerializedName("useName")
	private String userName;
	@SerializedName("custId")
	private String userCode;
	@SerializedName("chargeMonth")
	private String RegTime;
	@SerializedName("rdTo")
	private String waterTotal;
	@SerializedName("listFee")
	private String waterFee;
	@SerializedName("addFee1")
	private String polluteWaterFee;
	@SerializedName("totalFee")
	private String totalFee;
	@SerializedName("chrgFlag")
	private String payCondition;
	@SerializedName("chargeDate")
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
	public String getRegTime() {
		return RegTime;
	}
	/**
	 * The field starts with a capital letter, so the assignment needs no "this." prefix to tell it
	 * apart from the lower-case parameter.
	 */
	public void setRegTime(String regTime) {
		RegTime = regTime;
	}
	public String getWaterTotal() {
		return waterTotal;
	}
	public void setWaterTotal(String waterTotal) {
		this.waterTotal = waterTotal;
	}
	public String getWaterFee() {
		return waterFee;
	}
	public void setWaterFee(String waterFee) {
		this.waterFee = waterFee;
	}
	public String getPolluteWaterFee() {
		return polluteWaterFee;
	}
	public void setPolluteWaterFee(String polluteWaterFee) {
		this.polluteWaterFee = polluteWaterFee;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getPayCondition() {
		return payCondition;
	}
	public void setPayCondition(String payCondition) {
		this.payCondition = payCondition;
	}
	public String getPayEndTime() {
		return payEndTime;
	}
	public void setPayEndTime(String payEndTime) {
		this.payEndTime = payEndTime;
	}
	
	/**
	 * Static accessor for CREATOR; the framework still finds the public CREATOR field by name.
	 */
	public static Parcelable.Creator<DyfwSfEntity> getCreator() {
		return CREATOR;
	}

	/**
	 * Returns 0 because every value written is a plain string, not a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// userName is written last, after payEndTime, not at its declared position. Moving this
		// call or its matching read alone would shift every later value into the wrong field.
		dest.writeString(this.order);
		dest.writeString(this.cardId);
		dest.writeString(this.userCode);
		dest.writeString(this.RegTime);
		dest.writeString(this.waterTotal);
		dest.writeString(this.waterFee);
		dest.writeString(this.polluteWaterFee);
		dest.writeString(this.totalFee);
		dest.writeString(this.payCondition);
		dest.writeString(this.payEndTime);
		dest.writeString(this.userName);
	}
	
	public static final Parcelable.Creator<DyfwSfEntity> CREATOR = new Creator<DyfwSfEntity>() {
		
		@Override
		public DyfwSfEntity[] newArray(int size) {
			return new DyfwSfEntity[size];
		}
	
		@Override
		public DyfwSfEntity createFromParcel(Parcel source) {
			DyfwSfEntity dzds=new DyfwSfEntity();
			dzds.order=source.readString();
			dzds.cardId=source.readString();
			dzds.userCode=source.readString();
			dzds.RegTime=source.readString();
			dzds.waterTotal=source.readString();
			dzds.waterFee=source.readString();
			dzds.polluteWaterFee=source.readString();
			dzds.totalFee=source.readString();
			dzds.payCondition=source.readString();
			dzds.payEndTime=source.readString();
			// Read last to match the final writeString in writeToParcel.
			dzds.userName=source.readString();
			return dzds;
		}
	};
}
