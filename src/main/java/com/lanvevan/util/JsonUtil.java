/*
 * Wraps Gson with conversions that never throw. fromJson and mapToEntity print the error and
 * return null. toJson returns "{}" for null input, or "[]" when a collection-like value fails to
 * serialize. Each call builds a fresh default Gson, so no settings are shared between calls.
 */
package com.lanvevan.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * json转换工具
 * 
 */
public class JsonUtil {

	/**
	 * gson反序列化
	 * 
	 * @param json
	 *            json格式的字符串
	 * @param token
	 *            需要反序列化的类型
	 * @return token指定的类型，如果 json 为空或解析异常，则返回null
	 */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		T o = null;
		// Blank input skips parsing, so "" or whitespace gives null rather than a Gson error.
		if (!StringUtil.isBlank(json)) {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			try {
				o  = gson.fromJson(json, token.getType());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return o;
	}

	/**
	 * 空json，当target为null时，赋值此json
	 */
	public static final String EMPTY_JSON = "{}";
	/**
	 * 空json数组，当数组、集合、迭代器转换失败时，赋值此json
	 */
	public static final String EMPTY_JSON_ARRAY = "[]";

	/**
	 * gson序列化
	 * 
	 * @param target
	 *            需要序列化的对象
	 * @param targetType
	 *            需要转换的类型
	 * @return 返回json格式的字符串,如果本身是空对象，则返回{}，如果是数组、集合、迭代器，且转换失败，则返回[]
	 */
	public static String toJson(Object target, Type targetType) {
		String s = EMPTY_JSON;
		if (target != null) {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			try {
				// A null targetType lets Gson use the runtime class. Passing a type keeps generic
				// element types.
				s = (targetType == null ? gson.toJson(target) : gson.toJson(
						target, targetType));
			} catch (Exception ex) {
				ex.printStackTrace();
				// Only collection, iterator, enumeration or array targets switch to "[]". Other
				// failures keep the initial "{}".
				if (target instanceof Collection
						|| target instanceof Iterator
						|| target instanceof Enumeration
						|| target.getClass().isArray()) {
					s = EMPTY_JSON_ARRAY;
				}
			}
		}
		return s;
	}
	
	/**
	 * 返回传入的map对象转换成对应实体类的结果
	 * @param target
	 * @param token
	 * @return 
	 */
	public static <T> T mapToEntity(Object target, TypeToken<T> token){
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		T t=null;
		try {
			// Round-trips through JSON text, so a Map or any object is rebuilt as the token's type
			// by matching keys to field names.
			t = gson.fromJson(gson.toJson(target), token.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return t;
	}
}
