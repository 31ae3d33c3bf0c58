/*
 * Holds one search result row, which Jackson fills from JSON and which Android components pass
 * between them as a Parcelable. Fields without an annotation use their own names as JSON keys,
 * while name is read from xm. writeToParcel and CREATOR.createFromParcel must handle the eleven
 * string fields in the same order.
 */
package com.quaviro.gzsmwy.data.bean.lifeservice.cbxx.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *	城保
 *
 */
public class CbxxSearchData implements Parcelable {
	
	public String grsbh;
	@JsonProperty("xm")
	public String name;
	public String dwbh;
	public String xz;
	public String jfjs;
	public String grjnbf;
	public String dwhbbf;
	public String dwjfbf;
	public String yjfhj;
	public String fkssq;
	public String jfbz;
	
	public int status;//参保缴费情况状态
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only strings and no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel format, grsbh first and jfbz last; createFromParcel reads
		// in exactly this sequence, so a field added or moved here needs the same change there, or
		// values shift into the wrong fields.
		dest.writeString(grsbh);
		dest.writeString(name);
		dest.writeString(dwbh);
		dest.writeString(xz);
		dest.writeString(jfjs);
		dest.writeString(grjnbf);
		dest.writeString(dwhbbf);
		dest.writeString(dwjfbf);
		dest.writeString(yjfhj);
		dest.writeString(fkssq);
		dest.writeString(jfbz);
	}
	
	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<CbxxSearchData> CREATOR = new Parcelable.Creator<CbxxSearchData>() {
		
		@Override
		public CbxxSearchData createFromParcel(Parcel source) {
			// Built with the no-argument constructor and filled through setters, with one
			// readString per field in the order writeToParcel uses.
			CbxxSearchData data=new CbxxSearchData();
			data.setGrsbh(source.readString());
			data.setName(source.readString());
			data.setDwbh(source.readString());
			data.setXz(source.readString());
			data.setJfjs(source.readString());
			data.setGrjnbf(source.readString());
			data.setDwhbbf(source.readString());
			data.setDwjfbf(source.readString());
			data.setYjfhj(source.readString());
			data.setFkssq(source.readString());
			data.setJfbz(source.readString());
			return data;
		}
		@Override
		public CbxxSearchData[] newArray(int size) {
			// Returns an array of the given size with every slot null.
			return new CbxxSearchData[size];
		}
	};
	
	
	

	public String getGrsbh() {
		return grsbh;
	}
	public void setGrsbh(String grsbh) {
		this.grsbh = grsbh;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDwbh() {
		return dwbh;
	}
	public void setDwbh(String dwbh) {
		this.dwbh = dwbh;
	}
	public String getXz() {
		return xz;
	}
	public void setXz(String xz) {
		this.xz = xz;
	}
	public String getJfjs() {
		return jfjs;
	}
	public void setJfjs(String jfjs) {
		this.jfjs = jfjs;
	}
	public String getGrjnbf() {
		return grjnbf;
	}
	public void setGrjnbf(String grjnbf) {
		this.grjnbf = grjnbf;
	}
	public String getDwhbbf() {
		return dwhbbf;
	}
	public void setDwhbbf(String dwhbbf) {
		this.dwhbbf = dwhbbf;
	}
	public String getDwjfbf() {
		return dwjfbf;
	}
	public void setDwjfbf(String dwjfbf) {
		this.dwjfbf = dwjfbf;
	}
	public String getYjfhj() {
		return yjfhj;
	}
	public void setYjfhj(String yjfhj) {
		this.yjfhj = yjfhj;
	}
	public String getFkssq() {
		return fkssq;
	}
	public void setFkssq(String fkssq) {
		this.fkssq = fkssq;
	}
	public String getJfbz() {
		return jfbz;
	}
	public void setJfbz(String jfbz) {
		this.jfbz = jfbz;
	}
	
}
