/*
 * Parcelable base that writes no fields: describeContents reports no special objects and
 * writeToParcel writes nothing, so subclasses add their own.
 */
package com.quaviro.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 响应数据基类：由Jackson从响应的data数组逐项生成，实现Parcelable以便在Activity之间传递。
 * 默认不写入任何字段，带字段传递的子类需重写writeToParcel并提供对应的CREATOR。
 */
public abstract class Data implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
