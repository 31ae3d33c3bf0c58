/*
 * Stores one email address with its label and maps email type codes to display string resources
 * and back. getTypeLabelResource turns a code into a string resource ID, and getTypeByString
 * resolves those resources through a Context and matches the given text to recover the code, so
 * the two round-trip for codes 1 to 4.
 */
package com.lanvevan.entity.wab;

import android.content.Context;

import com.lanvevan.R;

/**
 * 邮箱条目
 */
public class EmailItem {

	/* 标识 */
	private String label;

	/* 邮箱名 */
	private String email;

	/* 类型 */
	public final int TYPE_CUSTOM = 0; /* 自定义 */
	public static final int TYPE_HOME = 1; /* 住宅 */
	public static final int TYPE_WORK = 2; /* 单位 */
	public static final int TYPE_OTHER = 3; /* 其它 */
	public static final int TYPE_MOBILE = 4; /* 移动 */

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 将integer类型转换成显示字符串的资源ID
	 */
	public final int getTypeLabelResource(int type) {
		int resId;

		// Codes outside 1 to 4, including TYPE_CUSTOM 0, fall to the custom resource; for example
		// 2 gives emailTypeWork.
		switch (type) {
		case TYPE_HOME:
			resId = R.string.emailTypeHome;
			break;
		case TYPE_WORK:
			resId = R.string.emailTypeWork;
			break;
		case TYPE_OTHER:
			resId = R.string.emailTypeOther;
			break;
		case TYPE_MOBILE:
			resId = R.string.emailTypeMobile;
			break;
		default:
			resId = R.string.emailTypeCustom;
			break;
		}

		return resId;
	}

	/**
	 * 将显示的字符串转换成integer类型
	 */
	public final int getTypeByString(String s, Context context) {
		// Starts at TYPE_CUSTOM so a null or unmatched string, including the custom label's own
		// text, returns 0; the first matching resource wins.
		int type = TYPE_CUSTOM;

		if (context.getString(R.string.emailTypeHome).equals(s))
			type = TYPE_HOME;
		else if (context.getString(R.string.emailTypeWork).equals(s))
			type = TYPE_WORK;
		else if (context.getString(R.string.emailTypeOther).equals(s))
			type = TYPE_OTHER;
		else if (context.getString(R.string.emailTypeMobile).equals(s))
			type = TYPE_MOBILE;

		return type;
	}
}
