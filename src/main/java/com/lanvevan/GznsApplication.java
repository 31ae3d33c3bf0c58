/*
 * Holds process-wide session state on the single Application instance: a login flag, the logged-in
 * user, the login type, service lists, a few child-index strings, a version-check flag and two
 * caches, all reached through plain getters and setters. onCreate stores the application context
 * in the static mContext before it initialises the crash handler with that context. writeLoginInfo
 * and clearLoginInfo change the login fields together, which keeps the flag, user and type
 * consistent with each other. The cache map and the login observable are created on first access
 * if they are null.
 */
package com.lanvevan;

import android.app.Application;
import android.content.Context;

import com.quaviro.gzsmwy.data.bean.user.info.UserInfoData;
import com.lanvevan.common.observable.LoginObservable;
import com.lanvevan.entity.DyfwEntity;
import com.lanvevan.entity.PersonalEntity;
import com.lanvevan.entity.ServiceCategoryEntity;
import com.lanvevan.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GznsApplication extends Application {
	private String TAG = "GznsApplication";
	/**
	 * 用户是否登陆标记
	 */
	private boolean isLogon;
	/**
	 * 登陆类型
	 */
	private String authType;
	/**
	 * 用户实体类
	 */
	private UserInfoEntity user;
	/**
	 * 我的服务事项
	 */
	private ArrayList<DyfwEntity> dyfwList;
	private ArrayList<DyfwEntity> wdyfwList;
	/**
	 * 标识用户是否已经检查过新版本
	 */
	private boolean isAlreadyCheckVersion = false;
	/**
	 * 个人生活服务信息实体类
	 */
	@Deprecated
	private PersonalEntity personalEntity;
	/**
	 * Static so code that has no Activity can reach the application context; it stays null until
	 * onCreate runs.
	 */
	public static Context mContext;
	/**
	 * 缓存二级分类信息的MAP
	 */
	private HashMap<String, List<ServiceCategoryEntity>> secondLevelCateCache = new HashMap<String, List<ServiceCategoryEntity>>();
	
	/**
	 * 用来缓存一些全局的变量
	 */
	private Map<String, Object> cacheMap = new HashMap<String, Object>();

	private LoginObservable loginObservable;

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册CrashHandler第一步，获取上下文
		mContext = this.getApplicationContext();
		// mContext is assigned before this because init receives it; swapping the order would pass
		// null.
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册CrashHandler第二步，处理异常信息
		crashHandler.init(mContext);
	}

	/**
	 * 将获取到的登陆信息写入Application
	 * 当前登陆用户 登陆的方式
	 * @param user 用户实体类
	 */
	public void writeLoginInfo(boolean success, UserInfoEntity user, String loginType) {
		this.setLogon(success);
		this.setUser(user);
		this.setAuthType(loginType);
	}

	/**
	 * 清除登陆信息
	 */
	public void clearLoginInfo() {
		this.setLogon(false);
		this.setUser(null);
		this.setPersonalEntity(null);
		this.setAuthType("");
	}

	private String bxrxChilIndex;
	private String wsbsChildIndex;

	public ArrayList<DyfwEntity> getDyfwList() {
		return dyfwList;
	}

	public void setDyfwList(ArrayList<DyfwEntity> dyfwList) {
		this.dyfwList = dyfwList;
	}

	public ArrayList<DyfwEntity> getWdyfwList() {
		return wdyfwList;
	}

	public void setWdyfwList(ArrayList<DyfwEntity> wdyfwList) {
		this.wdyfwList = wdyfwList;
	}

	public String getBxrxChilIndex() {
		return bxrxChilIndex;
	}

	public void setBxrxChilIndex(String bxrxChilIndex) {
		this.bxrxChilIndex = bxrxChilIndex;
	}

	public String getWsbsChildIndex() {
		return wsbsChildIndex;
	}

	public void setWsbsChildIndex(String wsbsChildIndex) {
		this.wsbsChildIndex = wsbsChildIndex;
	}

	public UserInfoEntity getLoginUser() {
		return user;
	}

	public void setUser(UserInfoEntity user) {
		this.user = user;
	}

	public boolean isLogon() {
		return isLogon;
	}

	public void setLogon(boolean isLogon) {
		this.isLogon = isLogon;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public boolean isAlreadyCheckVersion() {
		return isAlreadyCheckVersion;
	}

	public void setAlreadyCheckVersion(boolean isAlreadyCheckVersion) {
		this.isAlreadyCheckVersion = isAlreadyCheckVersion;
	}

	public PersonalEntity getPersonalEntity() {
		return personalEntity;
	}

	public void setPersonalEntity(PersonalEntity personalEntity) {
		this.personalEntity = personalEntity;
	}

	public HashMap<String, List<ServiceCategoryEntity>> getSecondLevelCateCache() {
		return secondLevelCateCache;
	}

	public void setSecondLevelCateCache(HashMap<String, List<ServiceCategoryEntity>> secondLevelCateCache) {
		this.secondLevelCateCache = secondLevelCateCache;
	}

	public Map<String, Object> getCacheMap() {
		// Recreated if a caller passed null to setCacheMap, so this getter never returns null.
		if (cacheMap == null) {
			cacheMap = new HashMap<String, Object>();
		}
		return cacheMap;
	}

	public void setCacheMap(Map<String, Object> cacheMap) {
		this.cacheMap = cacheMap;
	}

	public LoginObservable getLoginObservable() {
		// Created on first request, so every caller shares one observable until setLoginObservable
		// replaces it.
		if (loginObservable == null)
			loginObservable = new LoginObservable();
		return loginObservable;
	}

	public void setLoginObservable(LoginObservable loginObservable) {
		this.loginObservable = loginObservable;
	}

	private UserInfoData userInfoData;

	/**
	 * @return the userInfoData
	 */
	public UserInfoData getUserInfoData() {
		return userInfoData;
	}

	/**
	 * @param userInfoData
	 *            the userInfoData to set
	 */
	public void setUserInfoData(UserInfoData userInfoData) {
		this.userInfoData = userInfoData;
	}

}
