/*
 * Keeps login history in SharedPreferences as one map from user name to LoginInfo, stored under a
 * single key through SharedPreferencesUtil. saveLoginInfo and deleteLoginInfoByEmail each load the
 * whole map, change one entry and write the whole map back. The other methods only read it,
 * flatten it to a list or look up one entry. Deleting the name held in "currentAccount" also
 * clears that value and turns off auto_login.
 */
package com.lanvevan.util;

import android.content.SharedPreferences;

import com.lanvevan.entity.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理登陆时的有关的方法
 */
public class LoginUtil {
	private static final String SHARE_KEY = "historyLoginInfo";
	private static final String FILE_NAME = "gzns";
	/**
	 * 保存登陆信息
	 */
	public static void saveLoginInfo(SharedPreferences loginSp, LoginInfo loginInfo) {
		if (loginSp != null && loginInfo != null) {
			// 判断是否有用历史登陆记录
			Object o = SharedPreferencesUtil.getShareObject(loginSp, SHARE_KEY, null);
			Map<String, LoginInfo> map;
			if (o != null) {
				map = (Map<String, LoginInfo>) o;
			} else {
				map = new HashMap<>();
			}
			// A repeat login for the same user name replaces the earlier record, so each name is
			// stored once.
			map.remove(loginInfo.getUserName());
			map.put(loginInfo.getUserName(), loginInfo);
			SharedPreferencesUtil.setShareObjectToString(loginSp, SHARE_KEY, map);
		}
	}

	/**
	 * 获取登陆信息列表
	 * 
	 * @return
	 */
	public static List<LoginInfo> getHistoryLoginList(SharedPreferences loginSp) {
		// Returns null, not an empty list, when loginSp is null or nothing has been saved yet.
		List<LoginInfo> list = null;
		if (loginSp != null) {
			Map<String, LoginInfo> map = getHistoryLoginMap(loginSp);
			if (map != null) {
				list = new ArrayList<>();
				// List order is whatever order the stored map iterates its keys in.
				Iterator it = map.keySet().iterator();
				while (it.hasNext()) {
					Object key = it.next();

					LoginInfo u = map.get(key);
					list.add(u);
				}
			}
		}
		return list;
	}

	/**
	 * 获取登陆信息Map
	 * 
	 * @param loginSp
	 * @return
	 */
	public static Map<String, LoginInfo> getHistoryLoginMap(SharedPreferences loginSp) {
		Map<String, LoginInfo> map = null;
		Object o = SharedPreferencesUtil.getShareObject(loginSp, SHARE_KEY, null);
		if (o != null) {
			map = (Map<String, LoginInfo>) o;
		}
		return map;
	}

	/**
	 * 将Map的登陆信息转为List
	 * 
	 * @return
	 */
	public static List<LoginInfo> convertMapToList(Map<String, LoginInfo> map) {
		List<LoginInfo> list = null;
		if (map != null) {
			list = new ArrayList<>();
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				LoginInfo u = map.get(key);
				list.add(u);
			}
		}
		return list;
	}

	/**
	 * 根据邮箱获取登陆信息
	 * 
	 * @param userName
	 * @param list
	 * @return
	 */
	public static LoginInfo getLoginInfoByName(String userName, List<LoginInfo> list) {
		if (list != null) {
			// Linear scan that returns the first entry whose user name matches. It returns null
			// when the list is null or nothing matches.
			for (LoginInfo u : list) {
				if (StringUtil.toString(userName).equals(u.getUserName())) {
					return u;
				}
			}
		}
		return null;
	}


	/**
	 * 根据邮箱获取登陆信息
	 * 
	 * @param userName
	 * @param map
	 * @return
	 */
	public static LoginInfo getLoginInfoByName(String userName, Map<String, LoginInfo> map) {
		if (map != null) {
			// Direct key lookup: the same result as the list overload, without scanning.
			return map.get(userName);
		}
		return null;
	}

	/**
	 * 根据用户登陆名删除登陆信息
	 * 
	 * @param loginSp
	 * @param login_email
	 */
	public static void deleteLoginInfoByEmail(SharedPreferences loginSp, String login_email) {
		if (loginSp != null && login_email != null) {
			Object o = SharedPreferencesUtil.getShareObject(loginSp, SHARE_KEY, null);
			Map<String, LoginInfo> map;
			if (o != null) {
				map = (Map<String, LoginInfo>) o;
			} else {
				map = new HashMap<>();
			}
			// Removing a missing key leaves the map unchanged, but it is still written back. So an
			// empty history gets stored even when none existed before.
			map.remove(login_email);
			SharedPreferencesUtil.setShareObjectToString(loginSp, SHARE_KEY, map);
			// 如果删除的是当前登陆的账号
			String current_account = loginSp.getString("currentAccount", "");
			// Only when the deleted name equals the stored current account is currentAccount
			// emptied and auto_login disabled. commit writes these synchronously.
			if (StringUtil.toString(login_email).equals(current_account)) {
				SharedPreferences.Editor editor = loginSp.edit();
				editor.putString("currentAccount", "");
				editor.putBoolean("auto_login", false);
				editor.commit();
			}
		}
	}

}
