/*
 * Describes one instant-messaging entry: its label, address data, username and service name, plus
 * two independent code sets, a type (home, work, other, custom) and a protocol (AIM through
 * NetMeeting, or custom). Each code set has a pair of methods: one maps a code to a string
 * resource ID, the other resolves those resources through a Context and matches the shown text
 * back to a code. The two sets share numeric values, so protocol 0 (AIM) and type 0 (custom) must
 * not be mixed up.
 */
package com.lanvevan.entity.wab;

import android.content.Context;

import com.lanvevan.R;

/**
 * 即时通讯条目
 */
public class InstantMessageItem {

	/* 标识 */
	private String label;

	/* 通讯地址 */
	private String data;

	/* 用户名 */
	private String username;

	/* 通讯协议名 */
	private String service;

	/* 类型 */
	public final int TYPE_CUSTOM = 0; /* 自定义 */
	public static final int TYPE_HOME = 1; /* 住宅 */
	public static final int TYPE_WORK = 2; /* 单位 */
	public static final int TYPE_OTHER = 3; /* 其它 */

	/* 通讯协议 */
	public final int PROTOCOL_CUSTOM = -1;
	public static final int PROTOCOL_AIM = 0;
	public static final int PROTOCOL_MSN = 1;
	public static final int PROTOCOL_YAHOO = 2;
	public static final int PROTOCOL_SKYPE = 3;
	public static final int PROTOCOL_QQ = 4;
	public static final int PROTOCOL_GOOGLE_TALK = 5;
	public static final int PROTOCOL_ICQ = 6;
	public static final int PROTOCOL_JABBER = 7;
	public static final int PROTOCOL_NETMEETING = 8;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	/**
	 * 将integer类型转换成显示字符串的资源ID
	 */
	public final int getTypeLabelResource(int type) {
		int resId;

		// Codes other than 1 to 3, such as 0 or 5, map to imTypeCustom.
		switch (type) {
		case TYPE_HOME:
			resId = R.string.imTypeHome;
			break;
		case TYPE_WORK:
			resId = R.string.imTypeWork;
			break;
		case TYPE_OTHER:
			resId = R.string.imTypeOther;
			break;
		default:
			resId = R.string.imTypeCustom;
			break;
		}

		return resId;
	}

	/**
	 * 将显示的字符串转换成integer类型
	 */
	public final int getTypeByString(String s, Context context) {
		// A null or unknown string leaves TYPE_CUSTOM; matching is exact, case-sensitive equality
		// with the strings as resolved by the given Context, which must not be null.
		int type = TYPE_CUSTOM;

		if (context.getString(R.string.imTypeHome).equals(s))
			type = TYPE_HOME;
		else if (context.getString(R.string.imTypeWork).equals(s))
			type = TYPE_WORK;
		else if (context.getString(R.string.imTypeOther).equals(s))
			type = TYPE_OTHER;

		return type;
	}

	/**
	 * 将integer类型转换成显示字符串的资源ID（通信协议）
	 */
	public final int getProtocolLabelResource(int protocol) {
		int resId;

		// For example protocol 4 yields imProtocolQq; -1 and any value below -1 or above 8 fall to
		// imProtocolCustom.
		switch (protocol) {
		case PROTOCOL_AIM:
			resId = R.string.imProtocolAim;
			break;
		case PROTOCOL_MSN:
			resId = R.string.imProtocolMsn;
			break;
		case PROTOCOL_YAHOO:
			resId = R.string.imProtocolYahoo;
			break;
		case PROTOCOL_SKYPE:
			resId = R.string.imProtocolSkype;
			break;
		case PROTOCOL_QQ:
			resId = R.string.imProtocolQq;
			break;
		case PROTOCOL_GOOGLE_TALK:
			resId = R.string.imProtocolGoogleTalk;
			break;
		case PROTOCOL_ICQ:
			resId = R.string.imProtocolIcq;
			break;
		case PROTOCOL_JABBER:
			resId = R.string.imProtocolJabber;
			break;
		case PROTOCOL_NETMEETING:
			resId = R.string.imProtocolNetMeeting;
			break;
		default:
			resId = R.string.imProtocolCustom;
			break;
		}

		return resId;
	}

	/**
	 * 将显示的字符串转换成integer类型（通信协议）
	 */
	public final int getProtocolByString(String s, Context context) {
		// Falls back to PROTOCOL_CUSTOM (-1), not 0, when nothing matches, so an unrecognised
		// service name is not read as AIM; the checks run in code order and stop at the first
		// match.
		int protocol = PROTOCOL_CUSTOM;

		if (context.getString(R.string.imProtocolAim).equals(s))
			protocol = PROTOCOL_AIM;
		else if (context.getString(R.string.imProtocolMsn).equals(s))
			protocol = PROTOCOL_MSN;
		else if (context.getString(R.string.imProtocolYahoo).equals(s))
			protocol = PROTOCOL_YAHOO;
		else if (context.getString(R.string.imProtocolSkype).equals(s))
			protocol = PROTOCOL_SKYPE;
		else if (context.getString(R.string.imProtocolQq).equals(s))
			protocol = PROTOCOL_QQ;
		else if (context.getString(R.string.imProtocolGoogleTalk).equals(s))
			protocol = PROTOCOL_GOOGLE_TALK;
		else if (context.getString(R.string.imProtocolIcq).equals(s))
			protocol = PROTOCOL_ICQ;
		else if (context.getString(R.string.imProtocolJabber).equals(s))
			protocol = PROTOCOL_JABBER;
		else if (context.getString(R.string.imProtocolNetMeeting).equals(s))
			protocol = PROTOCOL_NETMEETING;

		return protocol;
	}
}
