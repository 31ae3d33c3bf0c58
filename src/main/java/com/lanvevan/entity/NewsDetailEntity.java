package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsDetailEntity implements Parcelable {

	@SerializedName("subs_type")
	private String subs_type;// 服务事项
	@SerializedName("subs_info")
	private String subs_info;// 服务内容
	@SerializedName("subs_type_code")
	private String subs_type_code;// 事项编码
	@SerializedName("subs_time")
	private String subs_time;// 订阅时间
	/**
	 * An int, so Gson fails when the JSON value here is not numeric.
	 */
	@SerializedName("subs_icon")
	private int subs_icon;// 图标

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
		return 0;
	}

	/**
	 * The parcel layout is subs_type, subs_type_code, subs_info, subs_icon as an int, then subs_time.
	 * createFromParcel reads the same five in the same order, which differs from declaration
	 * order. Changing one side alone misaligns every later read, including the int.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subs_type);
		dest.writeString(subs_type_code);
		dest.writeString(subs_info);
		dest.writeInt(subs_icon);
		dest.writeString(subs_time);
	}

	public static final Parcelable.Creator<NewsDetailEntity> CREATOR = new Parcelable.Creator<NewsDetailEntity>() {
		@Override
		public NewsDetailEntity createFromParcel(Parcel source) {

			// Reads follow writeToParcel's sequence exactly. Fields it does not write keep their
			// defaults.
			NewsDetailEntity dyfw = new NewsDetailEntity();
			dyfw.subs_type = source.readString();
			dyfw.subs_type_code = source.readString();
			dyfw.subs_info = source.readString();
			dyfw.subs_icon = source.readInt();
			dyfw.subs_time = source.readString();
			return dyfw;
		}

		@Override
		public NewsDetailEntity[] newArray(int size) {
			return new NewsDetailEntity[size];
		}

	};
}
