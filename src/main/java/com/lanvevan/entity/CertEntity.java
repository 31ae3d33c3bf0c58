/*
 * Holds seven string values for one file entry, with Gson mapping the JSON keys cf_id, cf_name,
 * cf_size, cf_time and cf_url onto fields named cert_*. It passes the object between Android
 * components as a Parcel whose write order and read order match.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CertEntity implements Parcelable {
	/* 证件编号 */
	@SerializedName("cf_id")
	private String cert_id;
	/* 证件名称 */
	@SerializedName("cf_name")
	private String cert_name;
	/* 证件类型 */
	private String cert_type;
	/* 文件大小 */
	@SerializedName("cf_size")
	private String cert_size;
	/* 办结时间 */
	@SerializedName("cf_time")
	private String cert_time;
	/* 文件Url */
	@SerializedName("cf_url")
	private String cert_url;
	/**
	 * cert_type and order have no SerializedName, so Gson looks for JSON keys spelled exactly
	 * cert_type and order.
	 */
	private String order;
	@Override
	public int describeContents() {
		// Zero since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Uses the same slot sequence as AlbumEntity (id, name, type, size, time, url, order), and
		// createFromParcel reads in this identical sequence.
		dest.writeString(cert_id);
		dest.writeString(cert_name);
		dest.writeString(cert_type);
		dest.writeString(cert_size);
		dest.writeString(cert_time);
		dest.writeString(cert_url);
		dest.writeString(order);

	}

	public static final Creator<CertEntity> CREATOR = new Creator<CertEntity>() {

		@Override
		public CertEntity createFromParcel(Parcel source) {

			// Fields are set directly in write order rather than through setters; a value written
			// as null is read back as null.
			CertEntity wsbs = new CertEntity();
			wsbs.cert_id = source.readString();
			wsbs.cert_name = source.readString();
			wsbs.cert_type = source.readString();
			wsbs.cert_size = source.readString();
			wsbs.cert_time = source.readString();
			wsbs.cert_url = source.readString();
			wsbs.order = source.readString();
			return wsbs;
		}

		@Override
		public CertEntity[] newArray(int size) {
			return new CertEntity[size];
		}
	};
	
	public String getCert_id() {
		return cert_id;
	}

	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}

	public String getCert_name() {
		return cert_name;
	}

	public void setCert_name(String cert_name) {
		this.cert_name = cert_name;
	}

	public String getCert_type() {
		return cert_type;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public String getCert_size() {
		return cert_size;
	}

	public void setCert_size(String cert_size) {
		this.cert_size = cert_size;
	}

	public String getCert_time() {
		return cert_time;
	}

	public void setCert_time(String cert_time) {
		this.cert_time = cert_time;
	}

	public String getCert_url() {
		return cert_url;
	}

	public void setCert_url(String cert_url) {
		this.cert_url = cert_url;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
