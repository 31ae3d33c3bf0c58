/*
 * Base class for activity groups. It registers for the ExitApp broadcast in onCreate, finishes
 * when the broadcast arrives and unregisters in onDestroy. It shows the common menu, whose quit
 * item clears the login and broadcasts ExitApp. requestForResultEntity runs a data-service
 * request. When the result reports a not-logged-in state, it clears the login, remembers the
 * request source and opens the login page for a result. onActivityResult then hands that source to
 * doRequestAfterLogin, which subclasses override to repeat the request.
 */
package com.lanvevan.ui.base;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.IDataService;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.GznsApplicationUtil;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 含子页面的Activity基类（ActivityGroup）：与BaseActivity一样收到"ExitApp"广播时结束自己，
 * 提供公共菜单、抬起手指时隐藏软键盘，请求返回未登录状态时跳转到登录页面
 */
public class BaseActivityGroup extends ActivityGroup {
	/**
	 * Request code for the login page. Only this code triggers doRequestAfterLogin.
	 */
	private static final int TO_LOGIN = 0;
	private IDataService iDataService;
	/**
	 * Only one source is remembered, so a second not-logged-in request made before returning from
	 * login overwrites the first.
	 */
	private int requestFrom;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ExitApp".equals(intent.getAction())) {
				// exitApp thus closes this group along with any other screen registered for the
				// same action.
				finish();
			}
		}
	};

	public GznsApplication getGznsApplication() {
		return GznsApplicationUtil.getGznsApplication(this);
	}

	/**
	 * 当前登录用户的信息实体
	 */
	public UserInfoEntity getUserInfoEntity() {
		return getGznsApplication().getLoginUser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		// Must stay paired with the unregister in onDestroy, or the receiver leaks or
		// unregistering throws.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points the toast helper at the screen now in front.
		ToastUtil.setContext(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_quit:
			// Clears the login before the broadcast closes the screens.
			getGznsApplication().clearLoginInfo();
			exitApp();
			break;
		default:
			break;
		}
		// Returns true for every item, marking even unmatched items as handled.
		return true;
	}

	/**
	 * 广播结束App
	 */
	public void exitApp() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
	}

	/**
	 * 触摸屏幕抬起时，隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dismissKeyboard();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏软键盘
	 */
	public void dismissKeyboard() {
		try {
			// Without a focused view there is no window token to hide from, so nothing is done.
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Retries whatever the login's result code, including a cancelled login.
		if (requestCode == TO_LOGIN) {
			doRequestAfterLogin(requestFrom);
		}
	}

	/**
	 * 登录后回到本页面时重新发起_requestFrom对应的请求，由子类实现
	 */
	public void doRequestAfterLogin(int _requestFrom) {
	}

	private IDataService getDataServiceInstance() {
		if (iDataService == null) {
			iDataService = new DataServiceImpl();
		}
		return iDataService;
	}

	/**
	 * http请求，未登录时清除登录信息并跳转到登录页面
	 *
	 * @param _requestFrom 请求来源，登录后传给doRequestAfterLogin
	 * @return 请求结果，不为null
	 */
	public <T> ResultEntity<T> requestForResultEntity(int _requestFrom,
			ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity<T>> token) {
		ToastUtil.setContext(this);
		ResultEntity<T> result = getDataServiceInstance().requestForResultEntity(this, reqEntity, fi, token);
		// A null result skips the login check and is replaced by an empty entity below, so callers
		// never receive null.
		if (result != null && Global.isNotLoginStat(result.getStat())) {
			getGznsApplication().clearLoginInfo();
			requestFrom = _requestFrom;
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("openLoginFrom", "invalidST");
			// Started for a result, so returning from login reaches onActivityResult with
			// TO_LOGIN.
			startActivityForResult(loginIntent, TO_LOGIN);
		}
		if (result == null) {
			result = new ResultEntity<T>();
		}
		return result;
	}

	/**
	 * 弹出消息，context为null或消息为空时不显示
	 */
	public void showMsgByToast(Context context, String showMsg) {
		if (context == null || StringUtil.isBlank(showMsg)) {
			return;
		}
		ToastUtil.showMsg(context, showMsg);
	}
}
