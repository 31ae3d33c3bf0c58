/*
 * Base Parcelable entity with no state: writeToParcel writes nothing and CREATOR builds a new
 * empty instance, so a subclass with fields has to write and read them itself.
 */
package com.lanvevan.datainfo.inner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用内部实体基类，实现Parcelable接口在Activity属性间传值
 *
 */
public class InnerBaseBean implements Parcelable {
	
	public static final Creator<InnerBaseBean> CREATOR = new Creator<InnerBaseBean>() {
		public InnerBaseBean createFromParcel(Parcel source) {
			InnerBaseBean bean = new InnerBaseBean();
			return bean;
		}

		public InnerBaseBean[] newArray(int size) {
			return new InnerBaseBean[size];
		}
	};
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
