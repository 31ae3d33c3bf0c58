/*
 * Monthly phone bill record that can cross Activities as a Parcelable; all five values are strings
 * with getters only, and in this class only createFromParcel assigns them. writeToParcel and
 * createFromParcel must list the fields in the same order, since a Parcel carries no field names,
 * so adding a field means adding it to both at the same position.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 移动话费账单（按月）
 */
public class DyfwYdhfEntity implements Parcelable {
	private String mobile;
	private String month;
	private String totalMoney;
	private String payStatus;
	private String payTime;

	public String getMobile() {
		return mobile;
	}

	public String getMonth() {
		return month;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayTime() {
		return payTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mobile);
		dest.writeString(month);
		dest.writeString(totalMoney);
		dest.writeString(payStatus);
		dest.writeString(payTime);
	}

	public static final Creator<DyfwYdhfEntity> CREATOR = new Creator<DyfwYdhfEntity>() {

		@Override
		public DyfwYdhfEntity createFromParcel(Parcel source) {
			DyfwYdhfEntity e = new DyfwYdhfEntity();
			e.mobile = source.readString();
			e.month = source.readString();
			e.totalMoney = source.readString();
			e.payStatus = source.readString();
			e.payTime = source.readString();
			return e;
		}

		@Override
		public DyfwYdhfEntity[] newArray(int size) {
			return new DyfwYdhfEntity[size];
		}
	};
}
