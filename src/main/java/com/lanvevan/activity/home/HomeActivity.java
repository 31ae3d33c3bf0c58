/*
 * Hosts the home screen inside a tab container, which supplies it with a GznsActivity and a
 * listener through intent extras. onCreate builds the date header and the login/logout buttons,
 * and embeds a HomeViewPager whose observers are registered with two observables. onResume then
 * pushes the current login state and a refresh through those observables and shows whichever login
 * button applies. Item clicks in the pager go through forward, which picks a tab, an activity or
 * an external app from the item's "home_id". A one-time version check sends a request on a
 * SimpleThread, and the reply comes back through the Handler field, which may show an update
 * dialog.
 */
package com.lanvevan.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.home.view.HomeViewPager;
import com.lanvevan.activity.soft.view.ISoftUpdateListener;
import com.lanvevan.activity.soft.view.SoftUtil;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.observable.LoginStatusObservable;
import com.lanvevan.common.observable.RefreshObservable;
import com.lanvevan.config.Global;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.news.NewsActivity;
import com.lanvevan.personal.CloudServiceActivity;
import com.lanvevan.personal.PersonalActivity;
import com.lanvevan.service.UpdateService;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.JsonUtil;
import com.lanvevan.util.NetWorkUtil;
import com.lanvevan.util.PackageManagerUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseActivity {

	public static final int INIT_WEATHER_FIRST = 0;

	public static final int INIT_WEATHER_NOT_FIRST = 1;

	private HomeViewPager homeViewPager;

	private LinearLayout ll_container;

	private Button to_login_btn; // 登录button

	private Button to_logout_btn; // 登出button

	private GznsActivity gznsActivity;

	private GznsActivity.IGznsListener gznsListener;

	private SharedPreferences sp = null;

	/**
	 * Both observables are created with the activity, so onCreate can register the pager's
	 * observers before onResume first notifies them.
	 */
	private LoginStatusObservable loginStatusObservable = new LoginStatusObservable();

	private RefreshObservable refreshObservable = new RefreshObservable();

	/**
	 * 更新微件信息
	 */
	private void getThirdSoft() {
		// Fetches the third-party software list remotely; when it reports a change, the pager is
		// refreshed through refreshObservable.
		SoftUtil.getSoftFromRemote(this, new ISoftUpdateListener() {
			@Override
			public void refresh() {
				if (refreshObservable != null) {
					refreshObservable.notifyRefresh();
				}
			}
		});
	}

	/**
	 * 项目点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// The adapter items are expected to be Map<String, Object> carrying a "home_id" key, which
		// forward reads. With no network, no navigation happens at all.
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 检查网络状态
			if (!NetWorkUtil.isNetworkAvailable(HomeActivity.this)) {
				// 提示没有网络
				showMsgByToastAlways(HomeActivity.this, getString(R.string.no_network_prompting));
			} else {
				// 获取
				Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
				forward(item);
			}
		}
	};

	/**
	 * Receives the reply to the logout request. The local login state is already cleared before
	 * the request is sent, so nothing is done with the reply here.
	 */
	private Handler logoutHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从tab获取
		gznsActivity = (GznsActivity) getIntent().getSerializableExtra("gznsActivity");

		gznsListener = (GznsActivity.IGznsListener) getIntent().getSerializableExtra("gznsListener");

		// 获取偏好设置
		sp = getSharedPreferences("gzns", MODE_PRIVATE);
		// 告知用户是否更新，默认true
		boolean auto_checkupdate = sp.getBoolean("auto_checkupdate", true);
		// 设置内容View
		setContentView(R.layout.home_new);
		// 是否自动检查更新
		if (auto_checkupdate && !getGznsApplication().isAlreadyCheckVersion()) {
			// The flag is set on the application object before the request is sent. Later
			// instances of this activity within the same application object therefore skip the
			// check, even if this request fails.
			getGznsApplication().setAlreadyCheckVersion(true);
			// 自动检测服务端版本
			checkVersion();
		}

		// 查找时间，并设置
		TextView dateText = (TextView) findViewById(R.id.home_date_desc);
		Calendar c = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();
		// Calendar.MONTH is zero-based, so 1 is added: January's 0 prints as 1. No zero padding is
		// applied, so single-digit months and days stay one character.
		sb.append(c.get(Calendar.YEAR)).append(".").append(c.get(Calendar.MONTH) + 1).append(".")
				.append(c.get(Calendar.DAY_OF_MONTH)).append("  ").append(DateUtil.getWeekDay())
				.append("  ");
		dateText.setText(sb.toString());

		// 取得退出button控件并定义
		to_logout_btn = (Button) findViewById(R.id.to_logout);
		to_logout_btn.setOnClickListener(new logoutListener());
		// Both buttons start hidden. setTitleLoginInfo in onResume makes exactly one of them
		// visible according to the login state.
		to_logout_btn.setVisibility(View.GONE);

		// 下面的是登录登出选择
		to_login_btn = (Button) findViewById(R.id.to_login);
		to_login_btn.setOnClickListener(new loginListener());
		to_login_btn.setVisibility(View.GONE);

		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		homeViewPager = new HomeViewPager(this, itemClickListener, gznsListener);
		// The pager must exist before its observers can be registered. It is added to the
		// container only after registration.
		loginStatusObservable.registerObserver(homeViewPager.getLoginStatusObserver());
		refreshObservable.registerObserver(homeViewPager.getRefreshObserver());
		ll_container.addView(homeViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		getThirdSoft();

	}

	/**
	 * 重载onResume方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume because login can change in LoginActivity or elsewhere while this
		// screen is in the background.
		loginStatusObservable.notifyChange(getGznsApplication().isLogon());
		refreshObservable.notifyRefresh();

		setTitleLoginInfo();
	}

	/**
	 * 点击跳转事件
	 * 
	 * @param item
	 */
	private void forward(Map<String, Object> item) {
		// 获取服务id
		String ser = StringUtil.toString(item.get("home_id"));
		// 根据服务id来进行判断
		if ("dyfw_tab".equals(ser) || "email_tab".equals(ser)) {
			if (!getGznsApplication().isLogon()) {
				Intent iLogin = new Intent(this, LoginActivity.class);
				iLogin.putExtra("index", ser);
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iLogin);
			} else {
				gznsActivity.setTabChecked(ser);
			}
		} else if ("bxrx_tab".equals(ser)) {
			// This tab is opened without any login check.
			gznsActivity.setTabChecked(ser);
		} else if ("personinfo".equals(ser)) {
			if (!getGznsApplication().isLogon()) {
				Intent iLogin = new Intent(this, LoginActivity.class);
				iLogin.putExtra("goWhere", "person");
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iLogin);
			} else {
				Intent i = new Intent(this, PersonalActivity.class);
				startActivity(i);
			}
		} else if ("zwyw_tab".equals(ser)) {
			Intent i = new Intent(this, NewsActivity.class);
			startActivity(i);
		} else if ("PERSONAL_CLOUD_SERVICE".equals(ser)) {
			if (!getGznsApplication().isLogon()) {
				Intent iLogin = new Intent(this, LoginActivity.class);
				iLogin.putExtra("goWhere", "PERSONAL_CLOUD_SERVICE");
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iLogin);
			} else {
				Intent i = new Intent(this, CloudServiceActivity.class);
				startActivity(i);
			}
		} else if ("SHI_JING_DING_WEI".equals(ser)) {
			// Builds a SoftInfoTable describing an external app (name, package, download url). It
			// is handed to PackageManagerUtil.launchApp to start that app.
			SoftInfoTable softInfoTable = new SoftInfoTable();
			softInfoTable.setSoftName("实景定位");
			softInfoTable.setApkPackage("com.senscape.gz");

			softInfoTable.setApkUrl(Global.backendUrl("http://203.0.113.10/MTDataProvider/third-app/SenScape.apk"));
			PackageManagerUtil.launchApp(this, softInfoTable, null);
		} else {
			// Any unrecognised id, including a null one turned into a string, is treated as a tab
			// name for the host.
			gznsActivity.setTabChecked(ser);
		}
	}

	/**
	 * 设置登陆信息
	 */
	private void setTitleLoginInfo() {

		if (getGznsApplication() != null && getGznsApplication().isLogon()) {
			to_login_btn.setVisibility(View.GONE);
			to_logout_btn.setVisibility(View.VISIBLE);
			// Re-finds the same view and attaches a fresh listener. The visibility changes above
			// already apply to the button found in onCreate.
			to_logout_btn = (Button) findViewById(R.id.to_logout);
			to_logout_btn.setOnClickListener(new logoutListener());

		} else {

			to_logout_btn.setVisibility(View.GONE);
			to_login_btn.setVisibility(View.VISIBLE);
			to_login_btn = (Button) findViewById(R.id.to_login);
			to_login_btn.setOnClickListener(new loginListener());
		}

	}

	/**
	 * 检测版本信息
	 */
	private void checkVersion() {
		// 参数、模型
		ReqParamEntity reqParam = new ReqParamEntity(this);
		// Sends the installed version code under this module. The reply is delivered to the
		// handler field, tagged "14".
		reqParam.setModule("MTS_VER_GETLASTVER");
		Map<String, String> map = new HashMap<String, String>();
		map.put("ver", StringUtil.toString(Global.getVerCode(this)));
		reqParam.setParam(map);
		SimpleThread mt = new SimpleThread<ResultEntity>(this, handler, reqParam, "14",
				new TypeToken<ResultEntity>() {
				});
		mt.start();
	}

	/**
	 * 开始更新
	 */
	private void doNewVersionUpdate(String newVerName, String newVerCode, final String url,
			final String size) {

		Log.i("doNewVersionUpdate", "doNewVersionUpdate");

		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本, 是否更新?");
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 开启更新服务UpdateService
						Intent updateIntent = new Intent(HomeActivity.this, UpdateService.class);
						// UpdateService receives the download url and the size string exactly as
						// trimmed in the handler.
						updateIntent.putExtra("apk_url", url);
						updateIntent.putExtra("apk_size", size);
						Log.i("确定更新", "确定更新");
						startService(updateIntent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back is intercepted. The method returns false without calling
		// super, so this activity does not finish itself and reports the key as not handled.
		// Repeated presses reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理检查新版本返回信息
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The message object must be a ResultEntity or null. Only a successful reply whose
			// first data row has "newver" equal to "1" leads on to the update dialog.
			ResultEntity result = (ResultEntity) msg.obj;
			if (result != null) {
				if (result.isSuccess()) {
					if (!result.getDataList().isEmpty()) {
						JsonUtil.toJson(result, ResultEntity.class);

						// Only the first row is read, and it must be a Map. "size" and "url" are
						// trimmed of surrounding whitespace before use.
						Map<String, Object> map = (Map<String, Object>) result.getDataList().get(0);
						if ("1".equals(StringUtil.toString(map.get("newver")))) {
							String size = StringUtil.toString(map.get("size")).trim();
							doNewVersionUpdate(StringUtil.toString(map.get("verid")),
									StringUtil.toString(map.get("ver")),
									StringUtil.toString(map.get("url")).trim(), size);
						}
					}
				}
			}
		}
	};

	/**
	 * 登录
	 * 
	 */
	class loginListener implements View.OnClickListener {
		public void onClick(View v) {

			Intent iLogin = new Intent(HomeActivity.this, LoginActivity.class);
			iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iLogin);
		}
	}

	/**
	 * 登出
	 * 
	 */
	class logoutListener implements View.OnClickListener {
		public void onClick(View v) {

			// 参数与模型
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_LOGIN_SSOUT");
			Map<String, String> map = new HashMap<String, String>();
			if (getUserInfoEntity() != null) {
				reqEntity.setParam(map);
				getGznsApplication().clearLoginInfo();
				SimpleThread mt = new SimpleThread<ResultEntity>(HomeActivity.this, logoutHandler,
						reqEntity, "1", new TypeToken<ResultEntity>() {
						});
				mt.start();

				// 跳转到登录界面
				Intent intent = new Intent();
				intent.setAction("com.lanvevan.LOGIN");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

}
