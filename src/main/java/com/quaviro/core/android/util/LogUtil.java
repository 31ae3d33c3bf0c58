/*
 * Thin wrappers over android.util.Log. Each method passes its message through String.valueOf, so a
 * null message logs as "null", and the one-argument forms use a fixed tag for each purpose.
 */
package com.quaviro.core.android.util;

import android.util.Log;

/**
 * 日志工具类：不带TAG的方法使用默认TAG
 */
public class LogUtil {
	private static final String TAG = "LogUtil";
	/** 网络请求数据的TAG */
	private static final String TAG_INTERNET = "InternetData";
	/** 调试用的TAG */
	private static final String TAG_TEST = "test";

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void test(String msg) {
		Log.d(TAG_TEST, String.valueOf(msg));
	}

	/**
	 * 打印网络请求的数据
	 */
	public static void printInternetData(String title, String data) {
		// A null title or data is joined into the text as "null" rather than passed on alone.
		Log.i(TAG_INTERNET, title + ": " + data);
	}

	public static void printInternetData(String data) {
		Log.i(TAG_INTERNET, String.valueOf(data));
	}
}
