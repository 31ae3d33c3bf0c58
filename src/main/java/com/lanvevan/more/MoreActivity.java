/*
 * Provides the "more" tab screen. It shows entries that depend on login state, two toggles saved
 * in SharedPreferences, the app version, an about link, logout and an update check. onResume calls
 * initWidget on every resume, so visibility follows the application's current login flag, and
 * initWidget then calls addListener to wire the clicks. Logout runs LogoutTask, which shows a
 * spinner, clears login info and restarts GznsActivity. The update check runs CheckUpdateTask with
 * checkUpdateTaskListener, which overlays a loading view and may offer a dialog that starts
 * UpdateService. doRequestAfterLogin maps DO_LOGOUT and DO_CHECKUPDATE back to the task that
 * matches.
 */
package com.lanvevan.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.hdzx.HDZX_Activity;
import com.lanvevan.personal.PersonalActivity;
import com.lanvevan.service.UpdateService;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	private String TAG = "MoreActivity";
	/**
	 * Request codes sent with each server call and switched on in doRequestAfterLogin to repeat
	 * the matching action.
	 */
	private static final int DO_LOGOUT = 0;
	private static final int DO_CHECKUPDATE = 1;
	private ImageButton btn_back, btn_home;

	private ToggleButton is_auto_login,is_auto_checkupdate;
	private RelativeLayout is_auto_login_label,to_hdzx;
	private RelativeLayout to_person_info, to_logon, to_login, to_about;
	/**
	 * Preferences file "gzns" holding the auto_login and auto_checkupdate flags that the toggles
	 * read and write.
	 */
	private SharedPreferences sp = null;
	private GznsApplication gs;
	private TextView tv_version;
	private FrameLayout frame_layout;
	private View loading_view;
	private Feedback mFeedback;
	private CheckUpdateTask checkUpdateTask;	
	/**
	 * Host tab activity taken from the "gznsActivity" intent extra; the back and home buttons call
	 * it, so this screen must be started with that extra.
	 */
	private GznsActivity gznsActivity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gznsActivity = (GznsActivity) getIntent().getSerializableExtra(
				"gznsActivity");
		setContentView(R.layout.more);
		sp = this.getSharedPreferences("gzns", Context.MODE_PRIVATE);
		frame_layout = (FrameLayout)findViewById(R.id.frame_layout);
	}

	/**
	 * Building the widgets here rather than in onCreate re-checks gs.isLogon on each return, for
	 * example after LoginActivity or PersonalActivity closes.
	 */
	protected void onResume() {
		super.onResume();
		gs = getGznsApplication();
		initWidget();
	}

	private void initWidget() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gznsActivity.setTabChecked("home_tab");
			}
		});
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setVisibility(View.VISIBLE);
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gznsActivity.setTabChecked("home_tab");
			}
		});
		is_auto_login = (ToggleButton) findViewById(R.id.is_auto_login);
		to_logon = (RelativeLayout) findViewById(R.id.to_logon);
		to_person_info = (RelativeLayout) findViewById(R.id.to_person_info);

		is_auto_login_label = (RelativeLayout) findViewById(R.id.is_auto_login_label);
		
		to_hdzx= (RelativeLayout) findViewById(R.id.to_hdzx);
		// When logged in, the auto-login toggle is restored (default false) and the personal,
		// auto-login, hdzx and logout entries are shown while the login entry is hidden.
		if (gs.isLogon()) {
			boolean auto_login = sp.getBoolean("auto_login", false);
			is_auto_login.setChecked(auto_login);
			to_person_info.setVisibility(View.VISIBLE);
			is_auto_login_label.setVisibility(View.VISIBLE);
			to_hdzx.setVisibility(View.VISIBLE);
			to_logon.setVisibility(View.VISIBLE);
			findViewById(R.id.to_login).setVisibility(View.GONE);
		} else {
			// to_login is assigned only in this branch; the logged-in branch hides that view by id
			// directly.
			to_login = (RelativeLayout) findViewById(R.id.to_login);
			to_login.setVisibility(View.VISIBLE);
			to_login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(MoreActivity.this,
							LoginActivity.class);
					startActivity(i);
				}
			});			
			to_logon.setVisibility(View.GONE);
			to_person_info.setVisibility(View.GONE);
			is_auto_login_label.setVisibility(View.GONE);
			to_hdzx.setVisibility(View.GONE);
		}
		
		to_about = (RelativeLayout) findViewById(R.id.to_about);
		
		is_auto_checkupdate = (ToggleButton) findViewById(R.id.is_auto_checkupdate);
		// Auto update check defaults to true when never stored, unlike auto_login, which defaults
		// to false.
		boolean auto_checkupdate = sp.getBoolean("auto_checkupdate", true);
		is_auto_checkupdate.setChecked(auto_checkupdate);
		
		tv_version = (TextView)findViewById(R.id.tv_version);
		tv_version.setText(StringUtil.toString(Global.getVerName(this)));

		// Listeners are attached after every view lookup because addListener dereferences these
		// fields, including entries that are currently hidden.
		addListener();
	}
	
	private void addListener(){
		is_auto_login
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle writes its new state straight to the preferences with
						// commit, which saves synchronously.
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("auto_login", isChecked);
						editor.commit();
					}
				});
		to_logon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				executeLogoutTask();
			}
		});
		to_person_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						PersonalActivity.class);
				startActivity(intent);
			}
		});
		to_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
		is_auto_checkupdate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("auto_checkupdate", isChecked);
						editor.commit();
					}
				});
		
		to_hdzx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						HDZX_Activity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends the logout request behind a modal spinner and then returns the app to GznsActivity.
	 */
	class LogoutTask extends AsyncTask<String, Integer, ResultEntity> {
		ProgressDialog pDialog;
		public LogoutTask(Context context) {
			
		}
		protected void onPreExecute() {
			// Built on the UI thread before the request starts and dismissed in onPostExecute.
			pDialog = new ProgressDialog(MoreActivity.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage("正在注销...");
			pDialog.show();
		}

		protected ResultEntity doInBackground(String... params) {
			// The request is built from the application object gs with an empty parameter map.
			ReqParamEntity reqEntity = new ReqParamEntity(gs);
			reqEntity.setModule("MTS_LOGIN_SSOUT");
			Map<String, String> map = new HashMap<String, String>();
			reqEntity.setParam(map);
			ResultEntity result = requestForResultEntity2(DO_LOGOUT,
					reqEntity, "1", new TypeToken<ResultEntity>() {
					});
			return result;
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(ResultEntity result) {
			pDialog.dismiss();
			// Local login info is cleared and navigation happens whatever the returned result
			// contains.
			gs.clearLoginInfo();
			Intent iLogin = new Intent(MoreActivity.this, GznsActivity.class);
			// CLEAR_TOP removes any activities above an existing GznsActivity in the task, and
			// finish closes this screen as well.
			iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iLogin);
			finish();
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Asks the server whether a newer version exists, sending the installed version code; the
	 * result is handled by checkUpdateTaskListener.
	 */
	class CheckUpdateTask extends GenericTask<ResultEntity> {
		@Override
		protected ResultEntity _doInBackground(String... params) {
			ReqParamEntity reqParam = new ReqParamEntity(MoreActivity.this);
			reqParam.setModule("MTS_VER_GETLASTVER");
			Map<String, String> map = new HashMap<String, String>();
			try {
				// The installed versionCode of "com.lanvevan" is sent as a string; if the package
				// lookup fails, the trace is printed and the request goes without "ver".
				map.put("ver",StringUtil.toString(MoreActivity.this.getPackageManager().getPackageInfo("com.lanvevan", 0).versionCode));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			reqParam.setParam(map);
			ResultEntity re = requestForResultEntity2(DO_CHECKUPDATE, reqParam,
					"14", new TypeToken<ResultEntity>() {
					});
			return re;
		}
	}

	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// Repeats the action whose request code the login flow hands back; unknown codes do
		// nothing.
		switch (_requestFrom) {
		case DO_LOGOUT:
			executeLogoutTask();
			break;
		case DO_CHECKUPDATE:
			executeCheckUpdateTask();
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown");
		// The first back press returns false without calling super, so this override does not
		// consume it; repeated presses and other keys go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Log.v(TAG, "onKeyDown -> back");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void executeLogoutTask(){
		// Unlike executeCheckUpdateTask, a new logout task is started on every call.
		LogoutTask task = new LogoutTask(null);
		task.execute("");		
	}	
	
	private void executeCheckUpdateTask() {
		// The same guard as in AboutActivity: only one update check runs at a time, with a fresh
		// task each time.
		if (checkUpdateTask == null
				|| checkUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
			checkUpdateTask = new CheckUpdateTask();
			// The listener is set before execute so its onPreExecute can add the loading overlay.
			checkUpdateTask.setListener(checkUpdateTaskListener);
			checkUpdateTask.execute("");
		}
	}	
	//当前版本是否最新
	private TaskAdapter checkUpdateTaskListener = new TaskAdapter() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// The loading view from BaseActivity is kept in a field so onPostExecute can remove
			// the same instance from frame_layout.
			loading_view = getLoadingView();
			TextView tv = (TextView)loading_view.findViewById(R.id.tv_loading_promting);
			if(tv != null){
				tv.setText(R.string.check_update_prompting);
			}
			frame_layout.addView(loading_view);
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, ResultEntity result) {
			// The overlay is removed first. A null result shows nothing, a failure toasts the
			// server message, and a success reads the first data row as a map.
			frame_layout.removeView(loading_view);
			if (result != null) {
				if (result.isSuccess()) {
				    if(result.getDataList()!=null&&!result.getDataList().isEmpty()){
				    Map map = (Map)result.getDataList().get(0);
					// Only a "newver" of "1" offers the update; any other value toasts that the
					// current version is already the latest.
					if ("1".equals(StringUtil.toString(map.get("newver")))) {
						String size = StringUtil.toString(map.get("size")).trim();
						// Arguments go in this order: "verid", then "ver", then the trimmed "url"
						// and "size" values, matching doNewVersionUpdate's parameters.
						doNewVersionUpdate(StringUtil.toString(map.get("verid")),StringUtil.toString(map.get("ver")),	StringUtil.toString(map.get("url")).trim(), size);
					} else {
						showMsgByToast(MoreActivity.this, "当前版本为最新，无需更新");
					}
				    }
				} else {
					showMsgByToast(MoreActivity.this, result.getMsg());
				}
			}
		}

	};
	
	/**
	 * Takes a View parameter, the signature that a layout android:onClick handler needs.
	 */
	public void toUpdate(View v){
		executeCheckUpdateTask();
	}
	
	/**
	 * Shows a fixed confirm dialog. Confirming starts UpdateService with the APK url and size as
	 * extras "apk_url" and "apk_size"; cancelling just dismisses it.
	 */
	private void doNewVersionUpdate(String newVerName,String newVerCode,final String url,final String size) {
		Log.i("doNewVersionUpdate", "doNewVersionUpdate");
		StringBuffer sb = new StringBuffer();

		sb.append("发现新版本, 是否更新?");

		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						Intent updateIntent = new Intent(MoreActivity.this,UpdateService.class);
						updateIntent.putExtra("apk_url", url);
						updateIntent.putExtra("apk_size", size);
						Log.i("确定更新", "确定更新");
						startService(updateIntent);
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();// 创建
		dialog.show();
	}
}
