/*
 * Holds a user's profile as mapped by Gson and moves it between Android components as a
 * Parcelable. Most Java field names differ from their JSON keys, so the annotation on each field
 * is the only link between a name such as hjxx or nickName and a key such as registered_residence
 * or salutation. writeToParcel and the CREATOR pass nineteen strings through the parcel in a
 * shared order that does not follow declaration order, so the two must always be edited together.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PersonalEntity implements Parcelable {
	@SerializedName("order")
	private String order; // 序号
	/**
	 * Filled from the JSON key user_pk, not userId; renaming the Java field does not change the
	 * key Gson reads.
	 */
	@SerializedName("user_pk")
	private String userId;// 用户ID

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The login count and the last login time arrive as strings, not numbers, so they have to be
	 * parsed before any arithmetic.
	 */
	@SerializedName("logincount")
	private String loginCount;// 登录次数

	public String getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	@SerializedName("lastlogintime")
	private String lastLoginTime;// 最后登录时间

	@SerializedName("salutation")
	private String nickName;// 昵称

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@SerializedName("registered_residence")
	private String hjxx;// 户籍信息

	public String getHjxx() {
		return hjxx;
	}

	public void setHjxx(String hjxx) {
		this.hjxx = hjxx;
	}

	public String getJzd() {
		return jzd;
	}

	public void setJzd(String jzd) {
		this.jzd = jzd;
	}

	public String getHyzk() {
		return hyzk;
	}

	public void setHyzk(String hyzk) {
		this.hyzk = hyzk;
	}

	public String getSyqk() {
		return syqk;
	}

	public void setSyqk(String syqk) {
		this.syqk = syqk;
	}

	public String getRqlb() {
		return rqlb;
	}

	public void setRqlb(String rqlb) {
		this.rqlb = rqlb;
	}

	public String getGzqk() {
		return gzqk;
	}

	public void setGzqk(String gzqk) {
		this.gzqk = gzqk;
	}

	public String getZfqk() {
		return zfqk;
	}

	public void setZfqk(String zfqk) {
		this.zfqk = zfqk;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getLoginMessage() {
		return loginMessage;
	}

	public void setLoginMessage(String loginMessage) {
		this.loginMessage = loginMessage;
	}

	public String getBookMessage() {
		return bookMessage;
	}

	public void setBookMessage(String bookMessage) {
		this.bookMessage = bookMessage;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@SerializedName("area")
	private String jzd;// 居住地

	@SerializedName("user_maritalstatus")
	private String hyzk;// 婚育状况

	@SerializedName("children")
	private String syqk;// 生育情况

	@SerializedName("people_group")
	private String rqlb;// 人群类别

	@SerializedName("have_job")
	private String gzqk;// 工作情况

	@SerializedName("house")
	private String zfqk;// 有无房与否

	@SerializedName("user_phone")
	private String mobilePhone;// 绑定手机号码

	/**
	 * Kept as the raw string from is_send_sms; nothing here converts it to a boolean, so comparing
	 * it with a flag value is left to the caller.
	 */
	@SerializedName("is_send_sms")
	private String loginMessage;// 是否在用户登录时给该用户发送短信

	@SerializedName("is_send_pub_sms")
	private String bookMessage;// 是否向该用户发送有关其订阅政府公告的短信

	@SerializedName("user_phone1")
	private String telePhone;// 其它联系电话

	@SerializedName("user_pic")
	private String user_pic;// 照片

	@SerializedName("common_address")
	private String address;// 常用地址

	@SerializedName("user_gzemail")
	private String email;// 广州邮箱

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(order);
		dest.writeString(userId);

		dest.writeString(loginCount);
		dest.writeString(lastLoginTime);

		dest.writeString(nickName);
		dest.writeString(hjxx);

		dest.writeString(jzd);
		dest.writeString(hyzk);

		dest.writeString(syqk);
		dest.writeString(rqlb);

		dest.writeString(gzqk);
		dest.writeString(zfqk);

		dest.writeString(mobilePhone);
		dest.writeString(loginMessage);

		dest.writeString(bookMessage);
		dest.writeString(telePhone);

		// If email and address were swapped here but not in createFromParcel, the two values would
		// silently trade places after unparceling, since both are strings and no error is raised.
		dest.writeString(email);
		dest.writeString(address);

		dest.writeString(user_pic);
	}

	public static final Parcelable.Creator<PersonalEntity> CREATOR = new Parcelable.Creator<PersonalEntity>() {
		@Override
		public PersonalEntity createFromParcel(Parcel source) {
			PersonalEntity person = new PersonalEntity();
			person.order = source.readString();
			person.userId = source.readString();

			person.loginCount = source.readString();
			person.lastLoginTime = source.readString();

			person.nickName = source.readString();
			person.hjxx = source.readString();

			person.jzd = source.readString();
			person.hyzk = source.readString();

			person.syqk = source.readString();
			person.rqlb = source.readString();

			person.gzqk = source.readString();
			person.zfqk = source.readString();

			person.mobilePhone = source.readString();
			person.loginMessage = source.readString();

			person.bookMessage = source.readString();
			person.telePhone = source.readString();

			person.email = source.readString();
			person.address = source.readString();

			person.user_pic = source.readString();
			return person;
		}

		@Override
		public PersonalEntity[] newArray(int size) {
			return new PersonalEntity[size];
		}

	};
}
