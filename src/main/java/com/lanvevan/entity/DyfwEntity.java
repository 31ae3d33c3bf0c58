/*
 * Holds four strings and one int for a single entry, filled by Gson from JSON keys named like the
 * fields. It moves the entry between Android components as a Parcel, using one write order and the
 * same read order.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DyfwEntity implements Parcelable {
	@SerializedName("subs_type")
	private String subs_type;
	@SerializedName("subs_info")
	private String subs_info;
	@SerializedName("subs_type_code")
	private String subs_type_code;
	@SerializedName("subs_time")
	private String subs_time;
	/**
	 * Unlike the rest this is an int; if the JSON lacks subs_icon, Gson leaves it at the default
	 * 0, and the Parcel carries it with writeInt and readInt.
	 */
	@SerializedName("subs_icon")
	private int subs_icon;

	public String getSubs_type() {
		return subs_type;
	}

	public void setSubs_type(String subs_type) {
		this.subs_type = subs_type;
	}

	public String getSubs_info() {
		return subs_info;
	}

	public void setSubs_info(String subs_info) {
		this.subs_info = subs_info;
	}

	public String getSubs_type_code() {
		return subs_type_code;
	}

	public void setSubs_type_code(String subs_type_code) {
		this.subs_type_code = subs_type_code;
	}

	public String getSubs_time() {
		return subs_time;
	}

	public void setSubs_time(String subs_time) {
		this.subs_time = subs_time;
	}

	public int getSubs_icon() {
		return subs_icon;
	}

	public void setSubs_icon(int subs_icon) {
		this.subs_icon = subs_icon;
	}

	@Override
	public int describeContents() {
		// Zero since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is subs_type, subs_type_code, subs_info, subs_time, then subs_icon, which differs
		// from the declaration order. The reader follows this same order.
		dest.writeString(subs_type);
		dest.writeString(subs_type_code);
		dest.writeString(subs_info);
		dest.writeString(subs_time);
		dest.writeInt(subs_icon);

	}

	public static final Creator<DyfwEntity> CREATOR = new Creator<DyfwEntity>() {

		@Override
		public DyfwEntity createFromParcel(Parcel source) {
			DyfwEntity dyfw = new DyfwEntity();
			// Reads must use the exact types written, four strings then one int, so changing
			// subs_icon to a string requires changing both methods.
			dyfw.subs_type = source.readString();
			dyfw.subs_type_code = source.readString();
			dyfw.subs_info = source.readString();
			dyfw.subs_time = source.readString();
			dyfw.subs_icon = source.readInt();
			return dyfw;
		}

		@Override
		public DyfwEntity[] newArray(int size) {
			return new DyfwEntity[size];
		}
	};

}
