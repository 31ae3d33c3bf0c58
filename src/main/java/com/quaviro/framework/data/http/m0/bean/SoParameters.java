/*
 * Ordered parameter map: keys keeps the order in which each key was first added, and values holds
 * each key's latest value.
 */
package com.quaviro.framework.data.http.m0.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按加入顺序保存的请求参数（键值对），重复的键只保留最后的值。
 */
public class SoParameters {

	private List<String> keys = new ArrayList<String>();
	private HashMap<String, String> values = new HashMap<String, String>();

	public void add(String key, String value) {
		// A repeated key keeps its first position. For example, add(a,1), add(b,2), add(a,3) gives
		// the order a, b, with a = 3.
		if (!values.containsKey(key)) {
			keys.add(key);
		}
		values.put(key, value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int location) {
		return keys.get(location);
	}

	public String getValue(String key) {
		return values.get(key);
	}

}
