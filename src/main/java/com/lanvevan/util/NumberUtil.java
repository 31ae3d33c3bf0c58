/*
 * Parses trimmed text as an int, giving 0 when it is not a valid integer.
 */
package com.lanvevan.util;

/**
 * 数字工具类
 */
public class NumberUtil {

	/**
	 * 字符串转为int，为空或不是整数时返回0
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(StringUtil.trim(str));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
