/*
 * App-wide constants and static helpers: the server's not-logged-in status code with a null-safe
 * check, backend URL rewriting from a system property, and version lookups that fall back to an
 * empty string or 0 when the context is null or the package is not found.
 */
package com.lanvevan.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 全局配置
 */
public class Global {
	/** 登录帐号、密码的3DES加密密钥（24字节） */
	public static final byte[] DES_KEYBYTES = { 0x4c, 0x2a, 0x17, 0x6e, 0x33, 0x58, 0x0b, 0x71,
			0x26, 0x5d, 0x42, 0x19, 0x7a, 0x04, 0x63, 0x38, 0x15, 0x4f, 0x2e, 0x69, 0x50, 0x0d,
			0x37, 0x1c };

	/** 服务端返回的“未登录/登录已失效”状态值 */
	public static final String NOT_LOGIN_STAT = "3";

	/** The backend's address: system property "gzns.backend" (scheme://host:port); unset, each URL keeps the address the code gives. */
	public static String backendUrl(String url) {
		String base = System.getProperty("gzns.backend");
		return base == null || base.length() == 0 ? url : base + url.replaceFirst("^[a-z]+://[^/]+", "");
	}

	/**
	 * 获取当前应用的版本名称，取不到时返回空串
	 */
	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 获取当前应用的版本号，取不到时返回0
	 */
	public static int getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 服务端返回的状态是否为未登录
	 */
	public static boolean isNotLoginStat(String stat) {
		return NOT_LOGIN_STAT.equals(stat);
	}

	private static PackageInfo getPackageInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
