/*
 * Shows the splash screen and decides what opens next. If the activity was brought to the front it
 * finishes at once. Otherwise it reads the "gzns" preferences, and when auto_login is on and the
 * saved account has a non-blank stored password, it runs LoginTask to log in in the background. In
 * every other case it opens GznsActivity after a 3-second delay. LoginTask builds a request from
 * the saved LoginInfo and sends it through requestForResultEntity; an accepted login writes the
 * user into GznsApplication before GznsActivity opens with home-tab extras.
 */
package com.lanvevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanvevan.config.Global;
import com.lanvevan.entity.LoginInfo;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.Encrypt;
import com.lanvevan.util.LoginUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
	private String TAG = "SplashActivity";
	private final int SPLASH_DISPLAY_LENGTH = 3000; // 延迟3秒

	private static final int SPLASH_LOGIN = 0x0;

	private SharedPreferences loginSharedPreferences = null;

	private LoginInfo info;
	private final String FILE_NAME = "gzns";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash finishes without
		// setting a layout or scheduling any navigation.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.splash);
			loginSharedPreferences = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			boolean auto_login = loginSharedPreferences.getBoolean("auto_login", false);
			if (auto_login) {
				// The saved current account picks its entry from the history map; auto-login runs
				// only if that entry exists and has a non-blank stored password.
				String current_account = loginSharedPreferences.getString("currentAccount", "");
				info = LoginUtil.getLoginInfoByName(current_account,
						LoginUtil.getHistoryLoginMap(loginSharedPreferences));
				if (info != null && StringUtil.isNotBlank(info.getUserPwd())) {
					// 开始自动登陆
					LoginTask task = new LoginTask(null);
					task.execute("");
				} else {
					goIntoHomePage();
				}
			} else {
				goIntoHomePage();
			}

		}

	}

	private void goIntoHomePage() {
		// After 3000 ms GznsActivity starts and the splash finishes, so pressing back does not
		// return to it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				/* Create an Intent that will start the Main WIndow */
				Intent mainIntent = new Intent(SplashActivity.this, GznsActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void doRequestAfterLogin(final int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case SPLASH_LOGIN:
			Log.v(TAG, "登录失败后重新执行操作！！！！");
			break;
		default:
			break;
		}
	}

	/**
	 * Runs toLogin off the UI thread. onPostExecute opens GznsActivity in both outcomes, but adds
	 * FLAG_ACTIVITY_CLEAR_TOP, index "home_tab" and childIndex 0 only when the login succeeded.
	 */
	class LoginTask extends AsyncTask<String, Integer, Boolean> {
		private String msg;

		public LoginTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b;
			b = toLogin();
			return b;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			Intent mainIntent = new Intent(SplashActivity.this, GznsActivity.class);
			if (b) {
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.putExtra("index", "home_tab");
				mainIntent.putExtra("childIndex", 0);
			}
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Returns true only for a non-null, successful response that is not blocked. A response is
		 * blocked when the authtype is "cm139" or "chinaunicom" and the first data entry has
		 * needsf "1". Otherwise the account name is copied onto the user and writeLoginInfo stores
		 * it. Example: authtype "cm139" with needsf "1" only logs, returns false, and the app
		 * opens without a login. A failed response keeps its message in msg.
		 */
		public boolean toLogin() {
			boolean z = false;

			ResultEntity<UserInfoEntity> re = null;
			TypeToken<ResultEntity<UserInfoEntity>> token = new TypeToken<ResultEntity<UserInfoEntity>>() {
			};
			re = requestForResultEntity(SPLASH_LOGIN, getReqParam(), "1", token);

			if (re != null) {
				if (re.isSuccess()) {
					UserInfoEntity d = re.getDataList().get(0);

					if ("cm139".equals(info.getAuthtype()) && "1".equals(d.getNeedsf())) {
						Log.v(TAG, "全球通需要验证认证，不登录！");
					} else if ("chinaunicom".equals(info.getAuthtype()) && "1".equals(d.getNeedsf())) {
						Log.v(TAG, "联通需要验证认证，不登录！");
					} else {// 登陆成功后信息填入，否则不填
						d.setLoginAccount(info.getUserName());
						getGznsApplication().writeLoginInfo(true, d, info.getAuthtype());
						z = true;
					}

				} else {
					msg = re.getMsg();
				}
			}

			return z;
		}

		/**
		 * Sends module MTS_LOGIN_SSOIN_SEC with three parameters: the account name encrypted with
		 * Global.DES_KEYBYTES, the stored password value as rememberkey, and the saved authtype.
		 */
		private ReqParamEntity getReqParam() {
			ReqParamEntity reqParam = new ReqParamEntity(SplashActivity.this);
			reqParam.setModule("MTS_LOGIN_SSOIN_SEC");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("account", Encrypt.encrypt(Global.DES_KEYBYTES, info.getUserName()));
			map.put("rememberkey", info.getUserPwd());
			map.put("authtype", info.getAuthtype());
			reqParam.setParam(map);

			return reqParam;
		}

	}

}
