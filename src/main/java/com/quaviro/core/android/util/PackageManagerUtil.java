/*
 * Hands the lookup of the app's version name to Global.getVerName, passing the context unchanged.
 */
package com.quaviro.core.android.util;

import android.content.Context;

import com.lanvevan.config.Global;

/**
 * 应用包信息
 */
public class PackageManagerUtil {

	/**
	 * 当前应用的版本名称；context为null或取不到时返回空串
	 */
	public static String getVersionName(Context context) {
		return Global.getVerName(context);
	}

}
