/*
 * Holds one traffic violation record that Gson fills from JSON and that is passed between Android
 * components as a Parcel. Most fields carry no @SerializedName, so Gson matches them by their Java
 * names; occurTime and decisionNo come from the keys "time" and "vouchers". getClbj_desc and
 * getJkbj_desc turn the status codes clbj and jkbj into display text through the CLBJ_* and JKBJ_*
 * constants. They fall back to the stored description fields only for other codes. The Parcel path
 * writes and reads twelve fields in one shared order and leaves out both description fields.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 交通违法
 */
public class DyfwJtwfEntity implements Parcelable{

	@SerializedName("order")
	private String order;
	/**
	 * Without an annotation, Gson binds this field to the JSON key "address", so renaming the
	 * field changes the key it reads.
	 */
	private String address;
	@Deprecated
	private String source;
	@Deprecated
	private String doStatus;
	
	@SerializedName("time")
	private String occurTime;
	
	@SerializedName("vouchers")
	@Deprecated
	private String decisionNo;
	
	private String carId;
	private String clbj;
	private String wfxw;
	private String fkje;
	private String cljgmc;
	private String jkbj;
	/**
	 * Has no setter, so only Gson can fill it, from a matching "clbj_desc" key. getClbj_desc
	 * returns it when clbj is neither "0" nor "1".
	 */
	private String clbj_desc;
	private String jkbj_desc;
	
	
	/**
	 * Codes compared against clbj and jkbj, each paired with the description text its getter
	 * returns.
	 */
	public static final String CLBJ_0="0";
	public static final String CLBJ_0_DESC="未处理";
	public static final String CLBJ_1="1";
	public static final String CLBJ_1_DESC="已处理";
	public static final String JKBJ_0="0";
	public static final String JKBJ_0_DESC="未交款";
	public static final String JKBJ_1="1";
	public static final String JKBJ_1_DESC="已交款";
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Twelve values in declaration order, without clbj_desc and jkbj_desc; createFromParcel
		// must read them in this same order.
		dest.writeString(this.order);
		dest.writeString(this.address);
		dest.writeString(this.source);
		dest.writeString(this.doStatus);
		dest.writeString(this.occurTime);
		dest.writeString(this.decisionNo);
		dest.writeString(this.carId);
		dest.writeString(this.clbj);
		dest.writeString(this.wfxw);
		dest.writeString(this.fkje);
		dest.writeString(this.cljgmc);
		dest.writeString(this.jkbj);
	}
	
	
	/**
	 * Example: clbj "1" gives 已处理. A null clbj or "2" returns the clbj_desc field, which is null
	 * on a copy read from a Parcel because that field is not written. Calling equals on the
	 * constant keeps a null code from throwing.
	 */
	public String getClbj_desc() {
		
		if(CLBJ_0.equals(getClbj())){
			return CLBJ_0_DESC;
		}else if(CLBJ_1.equals(getClbj())){
			return CLBJ_1_DESC;
		}
		
		return clbj_desc;
	}
	public String getJkbj_desc() {
		
		if(JKBJ_0.equals(getJkbj())){
			return JKBJ_0_DESC;
		}else if(JKBJ_1.equals(getJkbj())){
			return JKBJ_1_DESC;
		}
		
		return jkbj_desc;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getDoStatus() {
		return doStatus;
	}
	public void setDoStatus(String doStatus) {
		this.doStatus = doStatus;
	}
	public String getOccurTime() {
		return occurTime;
	}
	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}
	public String getDecisionNo() {
		return decisionNo;
	}
	public void setDecisionNo(String decisionNo) {
		this.decisionNo = decisionNo;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getWfxw() {
		return wfxw;
	}
	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getFkje() {
		return fkje;
	}
	public void setFkje(String fkje) {
		this.fkje = fkje;
	}
	public String getCljgmc() {
		return cljgmc;
	}
	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}
	public String getClbj() {
		return clbj;
	}
	public void setClbj(String clbj) {
		this.clbj = clbj;
	}
	public String getJkbj() {
		return jkbj;
	}
	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}
	
	
	public static final Parcelable.Creator<DyfwJtwfEntity> CREATOR = new Creator<DyfwJtwfEntity>() {
		
		@Override
		public DyfwJtwfEntity[] newArray(int size) {
			return new DyfwJtwfEntity[size];
		}
		
		@Override
		public DyfwJtwfEntity createFromParcel(Parcel source) {
			// Mirrors writeToParcel. The description fields stay null, so the desc getters give
			// text only for codes 0 and 1.
			DyfwJtwfEntity dzds=new DyfwJtwfEntity();
			dzds.order=source.readString();
			dzds.address=source.readString();
			dzds.source=source.readString();
			dzds.doStatus=source.readString();
			dzds.occurTime=source.readString();
			dzds.decisionNo=source.readString();
			dzds.carId=source.readString();
			dzds.clbj=source.readString();
			dzds.wfxw=source.readString();
			dzds.fkje=source.readString();
			dzds.cljgmc=source.readString();
			dzds.jkbj=source.readString();
			return dzds;
		}
	};
}
