package com.lanvevan.util;

import android.util.Log;

/**
 * 3DES加密后转为BASE64字符串
 */
public class Encrypt {
	private static final String TAG = "Encrypt";

	/**
	 * @param key 24字节的3DES密钥
	 * @param str 明文，null按空串处理
	 * @return 密文的BASE64字符串，加密失败时返回空串
	 */
	public static String encrypt(byte[] key, String str) {
		try {
			return Base64Util.byteToBase64(TripleDes.encryptMode(key, StringUtil.toString(str).getBytes("UTF-8")));
		} catch (Exception e) {
			Log.e(TAG, "加密失败", e);
			return "";
		}
	}
}
