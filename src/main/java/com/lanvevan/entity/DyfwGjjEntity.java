/*
 * Holds one housing provident fund record as twelve string fields that Gson fills from JSON
 * through the @SerializedName keys, and carries it between Android components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order. The two lists must change together: a field added to only one of them
 * shifts every later value into the wrong field. All values, balances and monthly payments
 * included, stay strings, so no parsing or number checking happens here.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 公积金
 */
public class DyfwGjjEntity implements Parcelable{

	/**
	 * Each JSON key here equals the field name, but the annotation, not the field, fixes it. A
	 * Java field can be renamed without breaking Gson binding as long as its annotation value
	 * stays the same.
	 */
	@SerializedName("order")
	private String order;
	@SerializedName("cardId")
	private String cardId;
	@SerializedName("currentBalance")
	private String currentBalance;
	@SerializedName("lastModifyTime")
	private String lastModifyTime;
	@SerializedName("personalAccount")
	private String personalAccount;
	@SerializedName("personalAccountStatus")
	private String personalAccountStatus;
	@SerializedName("personalMonthPay")
	private String personalMonthPay;
	@SerializedName("regularBalance")
	private String regularBalance;
	@SerializedName("salBasic")
	private String salBasic;
	@SerializedName("unitAccount")
	private String unitAccount;
	@SerializedName("unitMonthPay")
	private String unitMonthPay;
	@SerializedName("userName")
	private String userName;
	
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
	public String getCurrentBalance() {
		return currentBalance;
	}
	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public String getPersonalAccount() {
		return personalAccount;
	}
	public void setPersonalAccount(String personalAccount) {
		this.personalAccount = personalAccount;
	}
	public String getPersonalAccountStatus() {
		return personalAccountStatus;
	}
	public void setPersonalAccountStatus(String personalAccountStatus) {
		this.personalAccountStatus = personalAccountStatus;
	}
	public String getPersonalMonthPay() {
		return personalMonthPay;
	}
	public void setPersonalMonthPay(String personalMonthPay) {
		this.personalMonthPay = personalMonthPay;
	}
	public String getRegularBalance() {
		return regularBalance;
	}
	public void setRegularBalance(String regularBalance) {
		this.regularBalance = regularBalance;
	}
	public String getSalBasic() {
		return salBasic;
	}
	public void setSalBasic(String salBasic) {
		this.salBasic = salBasic;
	}
	public String getUnitAccount() {
		return unitAccount;
	}
	public void setUnitAccount(String unitAccount) {
		this.unitAccount = unitAccount;
	}
	public String getUnitMonthPay() {
		return unitMonthPay;
	}
	public void setUnitMonthPay(String unitMonthPay) {
		this.unitMonthPay = unitMonthPay;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Returns 0 because no value written is a file descriptor; every field goes into the Parcel as
	 * a plain string.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the Parcel layout that createFromParcel relies on. Null fields are
		// written as well, and readString hands them back as null, so unset values survive the
		// round trip.
		dest.writeString(this.order);
		dest.writeString(this.cardId);
		dest.writeString(this.currentBalance);
		dest.writeString(this.lastModifyTime);
		dest.writeString(this.personalAccount);
		dest.writeString(this.personalAccountStatus);
		dest.writeString(this.personalMonthPay);
		dest.writeString(this.regularBalance);
		dest.writeString(this.salBasic);
		dest.writeString(this.unitAccount);
		dest.writeString(this.unitMonthPay);
		dest.writeString(this.userName);
	}
	
	/**
	 * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
	 * static and keep that name.
	 */
	public static final Parcelable.Creator<DyfwGjjEntity> CREATOR = new Creator<DyfwGjjEntity>() {
		
		@Override
		public DyfwGjjEntity[] newArray(int size) {
			// Called by Parcel when reading typed arrays; it returns an array of the requested
			// size whose slots are all null.
			return new DyfwGjjEntity[size];
		}
		
		@Override
		public DyfwGjjEntity createFromParcel(Parcel source) {
			// Fields are assigned directly on a new instance, bypassing the setters, and read in
			// the same sequence writeToParcel used.
			DyfwGjjEntity dzds=new DyfwGjjEntity();
			dzds.order=source.readString();
			dzds.cardId=source.readString();
			dzds.currentBalance=source.readString();
			dzds.lastModifyTime=source.readString();
			dzds.personalAccount=source.readString();
			dzds.personalAccountStatus=source.readString();
			dzds.personalMonthPay=source.readString();
			dzds.regularBalance=source.readString();
			dzds.salBasic=source.readString();
			dzds.unitAccount=source.readString();
			dzds.unitMonthPay=source.readString();
			dzds.userName=source.readString();
			return dzds;
		}
	};
}
