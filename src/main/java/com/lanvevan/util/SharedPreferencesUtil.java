/*
 * Stores an object by Java-serializing it, encoding the bytes as Base64 and committing the string
 * under a key. Reading reverses those steps. Missing, blank or unreadable entries read back as the
 * default, and a failed write is only logged.
 */
package com.lanvevan.util;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 在SharedPreferences中存取对象：对象经Java序列化后以BASE64字符串保存
 */
public class SharedPreferencesUtil {
	private static final String TAG = "SharedPreferencesUtil";

	/**
	 * 读取key下保存的对象，没有或读取失败时返回defaultValue
	 */
	public static Object getShareObject(SharedPreferences sp, String key, Object defaultValue) {
		// An absent key reads as an empty string and so returns the default.
		String str = sp.getString(key, "");
		if (StringUtil.isBlank(str)) {
			return defaultValue;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64Util.base64ToByte(str)));
			try {
				return in.readObject();
			} finally {
				// The finally block releases the stream even when the stored object cannot be
				// read.
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "读取对象失败: " + key, e);
			return defaultValue;
		}
	}

	/**
	 * 把对象（须可序列化）转为BASE64字符串保存到key下
	 */
	public static void setShareObjectToString(SharedPreferences sp, String key, Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			out.close();
			// commit writes synchronously, so the caller waits until the value is persisted.
			sp.edit().putString(key, Base64Util.byteToBase64(bos.toByteArray())).commit();
		} catch (Exception e) {
			Log.e(TAG, "保存对象失败: " + key, e);
		}
	}
}
