/*
 * Hides the soft keyboard for an Activity's focused window; the Context overload acts only when
 * the context is an Activity.
 */
package com.quaviro.core.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘操作工具类
 */
public class SoftInputUtil {
	
	private static final String TAG = "SoftInputUtil";
	
	/**
	 * 取消软键盘
	 * @param activity Activity
	 */
	public static void dismissKeyboard(Activity activity){
		Log.v(TAG, "dismissKeyboard(Activity activity)");
		if(activity != null){
			try {
				// With no focused view there is no window token to hide from, so nothing is done;
				// any error is logged.
				if(activity.getCurrentFocus() != null){
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
					imm.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消软键盘
	 * @param context 上下文
	 */
	public static void dismissKeyboard(Context context){
		Log.v(TAG, "dismissKeyboard(Context context)");
		if(context != null){
			if(context instanceof Activity){
				dismissKeyboard((Activity)context);
			}
		}
	}
	
}
