/*
 * Holds one complaint-hotline record, with its message and the department's reply. Gson fills it
 * from the JSON keys named in the @SerializedName annotations, and it travels between Android
 * components as a Parcelable. Every field is a String, so writeToParcel and the CREATOR move
 * twelve strings through the parcel in one fixed sequence. The getters and setters only read and
 * write the fields and apply no checks, so any field stays null when its key is missing from the
 * JSON.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 服务热线-我要投诉- 实体
 */
public class HotlineZxtsDetailEntity implements Parcelable {
	/**
	 * Each JSON key here equals the field name, so a field can be renamed in Java only while its
	 * annotation keeps the old key.
	 */
	@SerializedName("order")
	private String order;

	public String getHotline_slbh_seq() {
		return hotline_slbh_seq;
	}

	public void setHotline_slbh_seq(String hotline_slbh_seq) {
		this.hotline_slbh_seq = hotline_slbh_seq;
	}

	@SerializedName("subject")
	private String subject;// 咨询留言主题.

	@SerializedName("peply_dept_name")
	private String peply_dept_name;// 答复单位

	public String getMake_content() {
		return make_content;
	}

	public void setMake_content(String make_content) {
		this.make_content = make_content;
	}

	@SerializedName("status")
	private String status;// 状态

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@SerializedName("user_code")
	private String user_code;// 用户登陆帐号

	@SerializedName("make_date")
	private String make_date;// 留言时间

	@SerializedName("peply_content")
	private String peply_content;// 回复内容

	@SerializedName("peply_date")
	private String peply_date;// 答复时间

	@SerializedName("peply_dept_phone")
	private String peply_dept_phone;// 答复单位电话

	@SerializedName("peply_dept_email")
	private String peply_dept_email;// 答复单位邮箱

	@SerializedName("make_content")
	private String make_content;// 留言内容

	@SerializedName("hotline_slbh_seq")
	private String hotline_slbh_seq;// 编号ID

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPeply_dept_name() {
		return peply_dept_name;
	}

	public void setPeply_dept_name(String peply_dept_name) {
		this.peply_dept_name = peply_dept_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getMake_date() {
		return make_date;
	}

	public void setMake_date(String make_date) {
		this.make_date = make_date;
	}

	public String getPeply_content() {
		return peply_content;
	}

	public void setPeply_content(String peply_content) {
		this.peply_content = peply_content;
	}

	public String getPeply_date() {
		return peply_date;
	}

	public void setPeply_date(String peply_date) {
		this.peply_date = peply_date;
	}

	public String getPeply_dept_phone() {
		return peply_dept_phone;
	}

	public void setPeply_dept_phone(String peply_dept_phone) {
		this.peply_dept_phone = peply_dept_phone;
	}

	public String getPeply_dept_email() {
		return peply_dept_email;
	}

	public void setPeply_dept_email(String peply_dept_email) {
		this.peply_dept_email = peply_dept_email;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(order);
		dest.writeString(subject);
		dest.writeString(peply_dept_name);
		dest.writeString(status);
		dest.writeString(user_code);
		dest.writeString(make_date);
		dest.writeString(peply_content);
		dest.writeString(peply_date);
		dest.writeString(peply_dept_phone);
		dest.writeString(peply_dept_email);
		dest.writeString(make_content);
		dest.writeString(hotline_slbh_seq);
	}

	/**
	 * Rebuilds an entity through the no-argument constructor and assigns the fields directly.
	 * Adding, removing or swapping one read without the matching write shifts every later value;
	 * for example, subject would then receive the text of peply_dept_name.
	 */
	public static final Parcelable.Creator<HotlineZxtsDetailEntity> CREATOR = new Parcelable.Creator<HotlineZxtsDetailEntity>() {
		@Override
		public HotlineZxtsDetailEntity createFromParcel(Parcel source) {

			HotlineZxtsDetailEntity hot_zxts = new HotlineZxtsDetailEntity();
			hot_zxts.order = source.readString();
			hot_zxts.subject = source.readString();
			hot_zxts.peply_dept_name = source.readString();
			hot_zxts.status = source.readString();
			hot_zxts.user_code = source.readString();
			hot_zxts.make_date = source.readString();
			hot_zxts.peply_content = source.readString();
			hot_zxts.peply_date = source.readString();
			hot_zxts.peply_dept_phone = source.readString();
			hot_zxts.peply_dept_email = source.readString();
			hot_zxts.make_content = source.readString();
			hot_zxts.hotline_slbh_seq = source.readString();
			return hot_zxts;
		}

		@Override
		public HotlineZxtsDetailEntity[] newArray(int size) {
			return new HotlineZxtsDetailEntity[size];
		}

	};
}
