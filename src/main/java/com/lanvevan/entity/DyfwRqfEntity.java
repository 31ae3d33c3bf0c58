/*
 * Holds one gas bill record as nine string fields that Gson binds from JSON keys of the same
 * names, and moves it between Android components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel both handle the fields in declaration order. That shared order is the
 * only thing that ties a written value to the field it is read back into, so any field added must
 * go into both at the same position.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 燃气费
 */
public class DyfwRqfEntity implements Parcelable{

	
	@SerializedName("order")
	private String order;
	@SerializedName("cardId")
	private String cardId;
	@SerializedName("userName")
	private String userName;
	@SerializedName("userCode")
	private String userCode;
	@SerializedName("accountMonth")
	private String accountMonth;
	@SerializedName("address")
	private String address;
	@SerializedName("gasCount")
	private String gasCount;
	@SerializedName("lastFee")
	private String lastFee;
	@SerializedName("ownFee")
	private String ownFee;
	
	
	
	
	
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
	public String getAccountMonth() {
		return accountMonth;
	}
	public void setAccountMonth(String accountMonth) {
		this.accountMonth = accountMonth;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getGasCount() {
		return gasCount;
	}
	public void setGasCount(String gasCount) {
		this.gasCount = gasCount;
	}
	public String getLastFee() {
		return lastFee;
	}
	public void setLastFee(String lastFee) {
		this.lastFee = lastFee;
	}
	public String getOwnFee() {
		return ownFee;
	}
	public void setOwnFee(String ownFee) {
		this.ownFee = ownFee;
	}
	
	/**
	 * Static accessor for CREATOR; the framework itself still looks up the public CREATOR field by
	 * name, not this method.
	 */
	public static Parcelable.Creator<DyfwRqfEntity> getCreator() {
		return CREATOR;
	}

	/**
	 * Returns 0 because no value written is a file descriptor; all nine fields are plain strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write must match, one for one, the read at the same position in createFromParcel.
		// Null fields are written as well and come back as null.
		dest.writeString(this.order);
		dest.writeString(this.cardId);
		dest.writeString(this.userName);
		dest.writeString(this.userCode);
		dest.writeString(this.accountMonth);
		dest.writeString(this.address);
		dest.writeString(this.gasCount);
		dest.writeString(this.lastFee);
		dest.writeString(this.ownFee);
	}
	
	public static final Parcelable.Creator<DyfwRqfEntity> CREATOR = new Creator<DyfwRqfEntity>() {
		
		@Override
		public DyfwRqfEntity[] newArray(int size) {
			return new DyfwRqfEntity[size];
		}
	
		@Override
		public DyfwRqfEntity createFromParcel(Parcel source) {
			// Fields are assigned directly on a new instance, bypassing the setters, in the order
			// writeToParcel produced them.
			DyfwRqfEntity dzds=new DyfwRqfEntity();
			dzds.order=source.readString();
			dzds.cardId=source.readString();
			dzds.userName=source.readString();
			dzds.userCode=source.readString();
			dzds.accountMonth=source.readString();
			dzds.address=source.readString();
			dzds.gasCount=source.readString();
			dzds.lastFee=source.readString();
			dzds.ownFee=source.readString();
			return dzds;
		}
	};
}
