/*
 * Carries seven string values for one file entry through plain accessors, and lets Android pass
 * the entry between components as a Parcel. writeToParcel and CREATOR must visit the fields in the
 * same order, because a Parcel holds values by position and not by name.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumEntity implements Parcelable{
	private String cf_id;// 证件编号
	private String cf_name;// 证件名称
	/**
	 * Like its neighbours, this field is written third and read third; moving it in only one of
	 * the two methods shifts every later value.
	 */
	private String cert_type;
	private String cf_size;// 文件大小
	private String cf_time;// 办结时间
	private String cf_url;// 文件Url
	private String order;

	@Override
	public int describeContents() {
		// Zero because only strings go into the Parcel, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cf_id);
		dest.writeString(cf_name);
		dest.writeString(cert_type);
		dest.writeString(cf_size);
		dest.writeString(cf_time);
		dest.writeString(cf_url);
		dest.writeString(order);

	}

	public static final Creator<AlbumEntity> CREATOR = new Creator<AlbumEntity>() {

		@Override
		public AlbumEntity createFromParcel(Parcel source) {

			// A null written by writeString comes back as null here, so unset fields stay unset
			// after the round trip.
			AlbumEntity wsbs = new AlbumEntity();
			wsbs.cf_id = source.readString();
			wsbs.cf_name = source.readString();
			wsbs.cert_type = source.readString();
			wsbs.cf_size = source.readString();
			wsbs.cf_time = source.readString();
			wsbs.cf_url = source.readString();
			wsbs.order = source.readString();
			return wsbs;
		}

		@Override
		public AlbumEntity[] newArray(int size) {
			return new AlbumEntity[size];
		}
	};
	
	public String getCf_id() {
		return cf_id;
	}

	public void setCf_id(String cf_id) {
		this.cf_id = cf_id;
	}

	public String getCf_name() {
		return cf_name;
	}

	public void setCf_name(String cf_name) {
		this.cf_name = cf_name;
	}

	public String getCert_type() {
		return cert_type;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public String getCf_size() {
		return cf_size;
	}

	public void setCf_size(String cf_size) {
		this.cf_size = cf_size;
	}

	public String getCf_time() {
		return cf_time;
	}

	public void setCf_time(String cf_time) {
		this.cf_time = cf_time;
	}

	public String getCf_url() {
		return cf_url;
	}

	public void setCf_url(String cf_url) {
		this.cf_url = cf_url;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
