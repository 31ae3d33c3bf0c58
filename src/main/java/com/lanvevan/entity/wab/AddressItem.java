/*
 * One postal address of a contact, with free-text fields and a label, plus two helpers that map
 * between numeric address types and their localized display strings. getTypeLabelResource turns 1,
 * 2 or 3 into the home, work or other string resource and any other number into the custom one.
 * getTypeByString reverses this by comparing the text with the current locale's strings.
 */
package com.lanvevan.entity.wab;

import android.content.Context;

import com.lanvevan.R;

/**
 * 地址条目
 */
public class AddressItem {
	private String label;
	private String street;
	private String pobox;
	private String city;
	private String region;
	private String postcode;
	private String country;

	/**
	 * Being an instance field, this is read through an object, unlike the static types below; 0 is
	 * also what unmatched text maps back to.
	 */
	public final int TYPE_CUSTOM = 0; /* 自定义 */
	public static final int TYPE_HOME = 1;
	public static final int TYPE_WORK = 2;
	public static final int TYPE_OTHER = 3;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPobox() {
		return pobox;
	}

	public void setPobox(String pobox) {
		this.pobox = pobox;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * 将integer类型转换成显示字符串的资源ID
	 */
	public final int getTypeLabelResource(int type) {
		switch (type) {
		case TYPE_HOME:
			return R.string.postalTypeHome;
		case TYPE_WORK:
			return R.string.postalTypeWork;
		case TYPE_OTHER:
			return R.string.postalTypeOther;
		default:
			return R.string.postalTypeCustom;
		}
	}

	/**
	 * 将显示的字符串转换成integer类型
	 */
	public final int getTypeByString(String s, Context context) {
		// Text matching none of the three strings, including null or a custom label, yields
		// TYPE_CUSTOM; for example, the work string gives 2, which getTypeLabelResource maps back
		// to the same string.
		if (context.getString(R.string.postalTypeHome).equals(s))
			return TYPE_HOME;
		if (context.getString(R.string.postalTypeWork).equals(s))
			return TYPE_WORK;
		if (context.getString(R.string.postalTypeOther).equals(s))
			return TYPE_OTHER;
		return TYPE_CUSTOM;
	}
}
