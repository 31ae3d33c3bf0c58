/*
 * Builds the request envelope the client sends: app id, user and password credentials, module
 * name, parameter map, wait status and a terminal map describing the device. Every constructor
 * first runs the no-argument one, which fills terminal with the platform name and OS release and
 * sets both credentials to "anonymous". The other constructors then replace those credentials from
 * a logged-in user when one is available. module, param and waitst stay null until their setters
 * are called.
 */
package com.lanvevan.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanvevan.GznsApplication;
import com.lanvevan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数对象
 * 
 */
public class ReqParamEntity {
	/***
	 * 获取终端对象集合数据
	 * @return
	 */
	public Map getTerminal() {
		return terminal;
	}

	public void setTerminal(Map terminal) {
		this.terminal = terminal;
	}

	/** 应用ID */
	private String aspid = "ASPID_PLACEHOLDER";
	/** 用户名 */
	private String user;
	/** 用户密码 */
	private String pass;
	/** 当前模块名 */
	private String module;
	/** 请求参数集合 */
	private Map param;
	
	/**等待状态集合的等待状态值*/
	private String waitst;  
	/**终端对象集合 */
	private Map terminal = new HashMap();
	
	/**
	 * 初始化
	 */
	public ReqParamEntity() {
		Map versionMap = new HashMap();
		versionMap.put("name", "Android Mobile OS");
		versionMap.put("pversion", Build.VERSION.RELEASE);
		new HashMap();
		terminal.put("platform", versionMap);
		terminal.put("sversion", "1.0");
		setUserInfoEntity(null);

	}

	public ReqParamEntity(Context context) {
		this();
		if (context == null)
			return;
		UserInfoEntity entity = null;
		// Only an Activity context can reach the application here, and the cast requires it to be
		// a GznsApplication. Any other context leaves entity null, so the request stays anonymous.
		if (context instanceof Activity) {
			GznsApplication application = (GznsApplication) ((Activity) context)
					.getApplication();
			if (application.isLogon()) {
				entity = application.getLoginUser();
			}
		}
		setUserInfoEntity(entity);

	}

	public ReqParamEntity(UserInfoEntity entity) {
		this();
		setUserInfoEntity(entity);
	}

	public ReqParamEntity(GznsApplication application) {
		this();
		// A null application returns early and keeps the anonymous credentials already set by
		// this().
		if (application == null)
			return;
		if (application.isLogon()) {
			UserInfoEntity entity = application.getLoginUser();
			setUserInfoEntity(entity);
		}
	}

	/**
	 * 设置用户信息
	 * 
	 * @param entity
	 */
	public void setUserInfoEntity(UserInfoEntity entity) {
		// Each credential falls back to "anonymous" on its own. For example, a user with a blank
		// st but a login account sends that account together with the password "anonymous".
		if (entity != null) {
			setPass(StringUtil.isNotBlank(entity.getSt()) ? entity.getSt()
					: "anonymous");
			setUser(StringUtil.isNotBlank(entity.getLoginAccount()) ? entity
					.getLoginAccount() : "anonymous");
		} else {
			setUser("anonymous");
			setPass("anonymous");
		}
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUser() {
		return user;
	}

	/**
	 * 设置用户名
	 * 
	 * @param user
	 *            用户名
	 */
	public void setUser(final String user) {
		this.user = user;
	}

	/**
	 * 获取用户密码
	 * 
	 * @return
	 */
	public String getPass() {
		return pass;
	}

	/**
	 * 设置用户密码
	 * 
	 * @param pass
	 *            用户密码
	 */
	public void setPass(final String pass) {
		this.pass = pass;
	}

	/**
	 * 获取当前模块名
	 * 
	 * @return
	 */
	public String getModule() {
		return module;
	}

	/**
	 * 设置当前模块名
	 * 
	 * @param module
	 *            当前模块名
	 */
	public void setModule(final String module) {
		this.module = module;
	}

	/**
	 * 获取请求参数集合
	 * 
	 * @return
	 */
	public Map getParam() {
		return param;
	}

	/**
	 * 设置请求参数集合
	 * 
	 * @param param
	 *            请求参数集合
	 */
	public void setParam(final Map param) {
		this.param = param;
	}

	/**
	 * 获取应用ID
	 * 
	 * @return
	 */
	public String getAspid() {
		return aspid;
	}

	/**
	 * 设置应用ID
	 * 
	 * @param aspid
	 *            应用ID
	 */
	public void setAspid(final String aspid) {
		this.aspid = aspid;
	}
	
	public String getWaitst() {
		return waitst;
	}

	public void setWaitst(String waitst) {
		this.waitst = waitst;
	}

	
}
