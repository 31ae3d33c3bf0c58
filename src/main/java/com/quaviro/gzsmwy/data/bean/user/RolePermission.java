/*
 * Serializable key and value pair with getters and no setters.
 */
package com.quaviro.gzsmwy.data.bean.user;

import java.io.Serializable;

/**
 * 用户的一项业务权限：key为业务代码，value为权限值
 */
public class RolePermission implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
