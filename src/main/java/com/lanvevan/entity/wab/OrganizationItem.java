/*
 * A contact's organization entry with label, company and title, plus helpers mapping type numbers
 * to string resources and back: 1 is work, 2 is other, and anything else is custom. The numbering
 * differs from AddressItem, where 2 means work, so the constants of the two classes are not
 * interchangeable.
 */
package com.lanvevan.entity.wab;

import android.content.Context;

import com.lanvevan.R;

/**
 * 单位条目
 */
public class OrganizationItem {
	private String label;
	private String company;
	private String title;

	public final int TYPE_CUSTOM = 0; /* 自定义 */
	public static final int TYPE_WORK = 1;
	public static final int TYPE_OTHER = 2;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 将integer类型转换成显示字符串的资源ID
	 */
	public final int getTypeLabelResource(int type) {
		switch (type) {
		case TYPE_WORK:
			return R.string.orgTypeWork;
		case TYPE_OTHER:
			return R.string.orgTypeOther;
		default:
			return R.string.orgTypeCustom;
		}
	}

	/**
	 * 将显示的字符串转换成integer类型
	 */
	public final int getTypeByString(String s, Context context) {
		// Matching uses the current locale's strings, so unmatched or null text gives TYPE_CUSTOM.
		if (context.getString(R.string.orgTypeWork).equals(s))
			return TYPE_WORK;
		if (context.getString(R.string.orgTypeOther).equals(s))
			return TYPE_OTHER;
		return TYPE_CUSTOM;
	}
}
