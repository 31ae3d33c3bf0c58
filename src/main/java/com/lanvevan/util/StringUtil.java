/*
 * Null-tolerant string helpers: toString maps null to the empty string, and trim, isBlank and
 * equalsIgnoreCase are built on it, so none of them throw on null. The format checks match
 * precompiled anchored patterns. The mobile, e-mail and phone checks trim first and treat null as
 * not matching, while isNumber does not trim, so " 12" fails it.
 */
package com.lanvevan.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	/** 11位手机号码 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/** 电子邮箱 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** 固定电话：可带区号和分机号，如 020-12345678、02012345678、12345678-123 */
	private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	/** 纯数字 */
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");

	/**
	 * 对象转为字符串，null转为空串
	 */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 对象转为去掉首尾空白的字符串，null转为空串
	 */
	public static String trim(Object obj) {
		return toString(obj).trim();
	}

	/**
	 * 为null、空串或只含空白时为true
	 */
	public static boolean isBlank(Object obj) {
		return trim(obj).length() == 0;
	}

	public static boolean isNotBlank(Object obj) {
		return !isBlank(obj);
	}

	/**
	 * The last length characters of str, or all of it when it is shorter.
	 */
	public static String tail(String str, int length) {
		// For "abcdef" and 3 the start is 6-3=3, giving "def"; for 10 the start clamps to 0 and
		// the whole string comes back. str must not be null and length must not be negative.
		return str.substring(Math.max(0, str.length() - length));
	}

	/**
	 * 忽略大小写比较，null按空串处理
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		return toString(str1).equalsIgnoreCase(toString(str2));
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumber(String str) {
		// Here \d matches only 0-9, and + rejects the empty string.
		return str != null && NUMBER.matcher(str).matches();
	}

	public static boolean isNotNumber(String str) {
		return !isNumber(str);
	}

	/**
	 * 不是11位手机号码时为true
	 */
	public static boolean isNotElevenMobileNumber(String str) {
		// Passes "1" followed by exactly ten more digits, with surrounding spaces allowed because
		// of the trim.
		return str == null || !MOBILE.matcher(str.trim()).matches();
	}

	/**
	 * 不是合法的电子邮箱时为true
	 */
	public static boolean isNotEmail(String str) {
		return str == null || !EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 不是合法的固定电话号码时为true
	 */
	public static boolean isNotTelNumber(String str) {
		return str == null || !TEL.matcher(str.trim()).matches();
	}
}
