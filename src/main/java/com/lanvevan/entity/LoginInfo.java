/*
 * Carries login settings kept through Java serialization: user name, password, login type,
 * remember-password flag and auto-login key. The fixed serialVersionUID keeps stored copies
 * readable as long as the fields stay compatible.
 */
package com.lanvevan.entity;

import com.lanvevan.util.StringUtil;

import java.io.Serializable;

/**
 * 基本用户信息. 与UserInfoEntity的区别：本类存储IC客户端登录系统，但用来写入配置文件的信息，
 */
public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 用户名 */
	private String userName;
	/** 用户密码 */
	private String userPwd;
	// 登陆类型。0或1,) 联合登陆，隐格式登陆，有时不需要用户名和密码
	private String authtype;
	// 是否记住密码
	private boolean remPwd;
	// 自动登陆密钥
	private String rememberkey;

	@Override
	public String toString() {
		String tmp = getUserName();
		if (StringUtil.isNotBlank(tmp))
			tmp = tmp.replace("@gzemail.cn", "");
		return tmp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}

	public boolean isRemPwd() {
		return remPwd;
	}

	public void setRemPwd(boolean remPwd) {
		this.remPwd = remPwd;
	}

	public String getRememberkey() {
		return rememberkey;
	}

	public void setRememberkey(String rememberkey) {
		this.rememberkey = rememberkey;
	}
}
