/*
 * Serializable holder of the logged-in user's data, which LoginObservable hands to its observers.
 * Only the account and email have setters, so everything else, including the permission list, has
 * no setter here and keeps what deserialization gave it. The explicit serialVersionUID lets
 * serialized copies stay readable while the field set remains compatible.
 */
package com.lanvevan.entity;

import com.quaviro.gzsmwy.data.bean.user.RolePermission;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息实体类，字段名与服务端返回的JSON一致
 */
public class UserInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 登录帐号 */
	private String loginAccount;
	/** 登录凭证 */
	private String st;
	/** 用户姓名 */
	private String userName;
	/** 身份证号 */
	private String cardId;
	/** 电子邮箱 */
	private String email;
	/** 性别 */
	private String sex;
	/** 是否需要实名验证，"1"为需要 */
	private String needsf;
	/** 等待状态值 */
	private String waitst;
	/** 自动登录密钥 */
	private String rememberkey;
	/** 业务权限列表 */
	private List<RolePermission> rolePermissionList;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getSt() {
		return st;
	}

	public String getUserName() {
		return userName;
	}

	public String getCardId() {
		return cardId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public String getNeedsf() {
		return needsf;
	}

	public String getWaitst() {
		return waitst;
	}

	public String getRememberkey() {
		return rememberkey;
	}

	public List<RolePermission> getRolePermissionList() {
		return rolePermissionList;
	}
}
