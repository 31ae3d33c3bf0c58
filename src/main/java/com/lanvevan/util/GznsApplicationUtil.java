/*
 * Casts the Android application object, reached from an Activity or any Context, to
 * GznsApplication so callers can read app-wide state such as the logged-in user.
 */
package com.lanvevan.util;

import android.app.Activity;
import android.content.Context;

import com.lanvevan.GznsApplication;
import com.lanvevan.entity.UserInfoEntity;

/**
 * 用于获取GZNS 的各种工具
 */
public class GznsApplicationUtil {
	public static GznsApplication getGznsApplication(Activity activity){
		return (GznsApplication)activity.getApplication();
	}
	public static GznsApplication getGznsApplication(Context context){
		return (GznsApplication)context.getApplicationContext();
	}
	public static UserInfoEntity getUserInfoEntity(Context context){
		return ((GznsApplication)context.getApplicationContext()).getLoginUser();
	}

}
