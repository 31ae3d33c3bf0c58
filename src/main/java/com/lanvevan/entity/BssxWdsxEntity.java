/*
 * Holds fourteen string values of one record, filled by Gson from JSON keys spelled the same as
 * the fields, and passes the record between Android components as a Parcel. The fields are
 * declared below the accessors. The only logic is the Parcel round trip, where writeToParcel and
 * CREATOR walk the fields in one fixed order: order, hzbh, spsxbh, spsxmc, sljgmc, sqrsqdw, blzt,
 * slsj, slsj1, slsj2, bjjg, bljgms, zfthyy, bslyy.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BssxWdsxEntity  implements Parcelable{

	@SerializedName("order")
	private String order; 

	public String getBljgms() {
		return bljgms;
	}

	public void setBljgms(String bljgms) {
		this.bljgms = bljgms;
	}

	public String getZfthyy() {
		return zfthyy;
	}

	public void setZfthyy(String zfthyy) {
		this.zfthyy = zfthyy;
	}

	public String getBslyy() {
		return bslyy;
	}

	public void setBslyy(String bslyy) {
		this.bslyy = bslyy;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getHzbh() {
		return hzbh;
	}

	public void setHzbh(String hzbh) {
		this.hzbh = hzbh;
	}

	public String getSpsxbh() {
		return spsxbh;
	}

	public void setSpsxbh(String spsxbh) {
		this.spsxbh = spsxbh;
	}

	public String getSpsxmc() {
		return spsxmc;
	}

	public void setSpsxmc(String spsxmc) {
		this.spsxmc = spsxmc;
	}

	public String getSljgmc() {
		return sljgmc;
	}

	/**
	 * The parameter is spelled sligmc but is stored in sljgmc, the field that getSljgmc returns
	 * and that Gson fills from the key sljgmc.
	 */
	public void setSljgmc(String sligmc) {
		this.sljgmc = sligmc;
	}

	public String getSqrsqdw() {
		return sqrsqdw;
	}

	public void setSqrsqdw(String sqrsqdw) {
		this.sqrsqdw = sqrsqdw;
	}

	public String getBlzt() {
		return blzt;
	}

	public void setBlzt(String blzt) {
		this.blzt = blzt;
	}

	public String getSlsj() {
		return slsj;
	}

	public void setSlsj(String slsj) {
		this.slsj = slsj;
	}

	public String getSlsj1() {
		return slsj1;
	}

	public void setSlsj1(String slsj1) {
		this.slsj1 = slsj1;
	}

	public String getSlsj2() {
		return slsj2;
	}

	public void setSlsj2(String slsj2) {
		this.slsj2 = slsj2;
	}

	public String getBjjg() {
		return bjjg;
	}

	public void setBjjg(String bjjg) {
		this.bjjg = bjjg;
	}

	/**
	 * The SerializedName values repeat the field names, so a field can be renamed and still keep
	 * its JSON key as long as the annotation is left alone.
	 */
	@SerializedName("hzbh")
	private String hzbh;
	@SerializedName("spsxbh")
	private String spsxbh;
	@SerializedName("spsxmc")
	private String spsxmc;
	@SerializedName("sljgmc")
	private String sljgmc;
	@SerializedName("sqrsqdw")
	private String sqrsqdw;
	@SerializedName("blzt")
	private String blzt;
	@SerializedName("slsj")
	private String slsj;
	/**
	 * slsj, slsj1 and slsj2 are three separate strings; nothing in this class ties them together
	 * or derives one from another.
	 */
	@SerializedName("slsj1")
	private String slsj1;
	@SerializedName("slsj2")
	private String slsj2;
	@SerializedName("bjjg")
	private String bjjg;
	
	@SerializedName("bljgms")
	private String bljgms;
	@SerializedName("zfthyy")
	private String zfthyy;
	@SerializedName("bslyy")
	private String bslyy;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// An added field must go into this list and into createFromParcel at the same position, or
		// every value after it is read into the wrong field.
		dest.writeString(order);
		dest.writeString(hzbh);
		dest.writeString(spsxbh);
		dest.writeString(spsxmc);
		dest.writeString(sljgmc);
		dest.writeString(sqrsqdw);
		dest.writeString(blzt);
		dest.writeString(slsj);
		dest.writeString(slsj1);
		dest.writeString(slsj2);
		dest.writeString(bjjg);
		dest.writeString(bljgms);
		dest.writeString(zfthyy);
		dest.writeString(bslyy);
		
	}
			

	public static final Creator<BssxWdsxEntity> CREATOR = new Creator<BssxWdsxEntity>() {

		@Override
		public BssxWdsxEntity createFromParcel(Parcel source) {
			// Built with the default constructor and filled field by field in write order, so no
			// setters run.
			BssxWdsxEntity wdsx = new BssxWdsxEntity();
			wdsx.order=source.readString();
			wdsx.hzbh=source.readString();
			wdsx.spsxbh=source.readString();
			wdsx.spsxmc=source.readString();
			wdsx.sljgmc=source.readString();
			wdsx.sqrsqdw=source.readString();
			wdsx.blzt=source.readString();
			wdsx.slsj=source.readString();
			wdsx.slsj1=source.readString();
			wdsx.slsj2=source.readString();
			wdsx.bjjg=source.readString();
			wdsx.bljgms=source.readString();
			wdsx.zfthyy=source.readString();
			wdsx.bslyy=source.readString();			
			
			return wdsx;
		}

		@Override
		public BssxWdsxEntity[] newArray(int size) {
			return new BssxWdsxEntity[size];
		}
	};
}
