/*
 * Wraps Linkify. One overload links matches of a caller pattern under a scheme prefix. The other
 * links every built-in kind named in its masks. The phone pattern and tel: scheme are meant for
 * the first overload.
 */
package com.lanvevan.util;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

public class LinkifyUtil {

	public static void addLinks(TextView text, Pattern pattern,
			String scheme) {
		Linkify.addLinks(text, pattern, scheme);
	}
	/**
	 * Applies all masks together and returns true if any link was added.
	 */
	public final static boolean addLinks(TextView text, int... mask) {
		boolean flag = false;
		// No masks leaves all at 0, and Linkify then adds no links.
		int all = 0;
		for (int i = 0 ; i < mask.length ; i++){
			int num = mask[i];
			all |= num;
		}
		boolean tmp = Linkify.addLinks(text,all);
		if (!flag && tmp)
			flag = true;
		return flag;
	}
	/**
	 * 固定电话及手机
	 */
	public static final Pattern CUSTOM_TEL_PATTERN = Pattern.compile("1\\d{10}|\\d{8}|\\d{3,4}-\\d{7,8}");
	/**
	 * 拨打电话
	 */
	public static final String CUSTOM_TEL_SCHEME = "tel:";
}
