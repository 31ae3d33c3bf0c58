/*
 * Builds Intent and Bundle keys by prefixing a name, so "id" becomes "com.lanvevan.key.id".
 */
package com.lanvevan.config;

/**
 * 常量工具：生成Intent/Bundle传值所用的键
 */
public class SoConstant {
	private static final String KEY_PREFIX = "com.lanvevan.key.";

	/**
	 * 由名称生成键，同名得到同一个键
	 */
	public static String getKey(String name) {
		return KEY_PREFIX + name;
	}
}
