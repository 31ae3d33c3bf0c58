/*
 * Runs a login screen where a spinner picks an authentication type and swaps a matching
 * LoginTypeView into a container. The login button validates that view, builds a request and runs
 * it on a SimpleThread, which replies through loginHandler on the UI thread. On success the
 * handler records the user with the application, routes onward with go(), saves the account,
 * auto-login flag, auth type and remember key to preferences, and finishes. When a reply asks for
 * identity verification, a dialog collects card id and real name and resends through the same
 * handler. Fields set while building a request are read when its reply arrives.
 */
package com.lanvevan.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.user.view.ChinaUnicomLoginView;
import com.lanvevan.activity.user.view.Cm139LoginView;
import com.lanvevan.activity.user.view.EmailLoginView;
import com.lanvevan.activity.user.view.GzrsLoginView;
import com.lanvevan.activity.user.view.LoginTypeView;
import com.lanvevan.entity.LoginInfo;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.hdzx.HDZX_Activity;
import com.lanvevan.more.RegDesActivity;
import com.lanvevan.personal.CloudServiceActivity;
import com.lanvevan.personal.PersonalActivity;
import com.lanvevan.publicControl.ImageText;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.LoginUtil;
import com.lanvevan.util.NetWorkUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class LoginActivity extends BaseActivity  {
	
	private String TAG = "LoginActivity";
	
	/**
	 * Private preferences file read in addListener to restore the last auth type and written after
	 * a successful login.
	 */
	private SharedPreferences loginSharedPreferences = null;

	private CheckBox remember_pwd_checkbox;
	private CheckBox auto_login_checkbox;

	private String login_account;
	private String login_pwd;
	/**
	 * Token from a cm139 or chinaunicom reply that needs verification; sent back as "waitst" by
	 * the verification request.
	 */
	private String waitst;

	private Spinner login_authtype_spinner;

	private SimpleThread mt;

	private LinearLayout ll_include_login_type_view;

	/**
	 * Reassigned by every getProgressDialog call, so the handler and key listener always act on
	 * the most recently created dialog.
	 */
	ProgressDialog pDialog;

	/**
	 * Built in getLoginParam before a request starts; after success its user name becomes
	 * "currentAccount" and it is saved through LoginUtil.
	 */
	private LoginInfo loginInfo;
	
	private AlertDialog mobile_auth_Dialog;//实名认证框

	/**
	 * Set on each login click and read when the reply arrives, so per-type handling follows the
	 * type chosen at click time.
	 */
	private SpinnerItem spinneritem;
	
	private LoginTypeView currentLoginTypeView;
	
	private IUserLoginListener userLoginListener;
	
	/**
	 * Cleared when the user backs out of the progress dialog; the next handler message is then
	 * dropped and the flag reset, so one cancel discards one reply.
	 */
	private boolean goOnLogin=true;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		loginSharedPreferences = getSharedPreferences("gzns", Context.MODE_PRIVATE);
		// Must follow setContentView because it looks up views, registers listeners and restores
		// the last auth type.
		initWidget();
		ImageText it = (ImageText) findViewById(R.id.forget_mm);
		it.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
	}

	private ProgressDialog getProgressDialog() {

		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("登录中...");
		pDialog.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				boolean consumed=false;

				// Only the first back event counts, so holding the key cancels once.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					Log.v("取消登录","是");
					showMsgByToast(LoginActivity.this, "您取消了登录");
					// The background thread keeps running; this flag makes loginHandler ignore its
					// reply.
					goOnLogin=false;
					pDialog.dismiss();
					consumed= true;
				}
				// Other keys return false so the dialog handles them normally.
				return consumed;
			}
		});
		return pDialog;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread
	 * building the activity, where dialogs and views may be touched.
	 */
	final Handler loginHandler = new Handler() {
		@SuppressWarnings("rawtypes")
		@Override
		public void handleMessage(Message msg) {

			
			// A reply arriving after a cancel is discarded without touching preferences or the
			// application state.
			if(!goOnLogin){
				pDialog.dismiss();
				goOnLogin=true;
				return;
			}
			
			// msg.obj is cast to the parsed result; null means the thread produced no result and
			// is reported as a failed login.
			ResultEntity<UserInfoEntity> result = (ResultEntity) msg.obj;
			
			pDialog.dismiss();

			if (result == null) {
				showMsgByToast(LoginActivity.this, "登陆失败");
			} else {
				if (result.isSuccess()) {

					// The first entry of the data list is taken as the logged-in user.
					UserInfoEntity d = result.getDataList().get(0);
	
					d.setLoginAccount(login_account);

					if ("gzemail".equals(spinneritem.getValue())) {
						d.setEmail(login_account);
					} else if ("cm139".equals(spinneritem.getValue())) {

						waitst = d.getWaitst();
						// Returning here leaves the login unsaved; the verification request's
						// reply re-enters this handler and is processed the same way.
						if ("1".equals(d.getNeedsf())) {// 需要验证时的处理
							showAuthDialog();
							return;
						}

					} else if ("gzrs".equals(spinneritem.getValue())){

                    } else if("chinaunicom".equals(spinneritem.getValue())) {

                        waitst = d.getWaitst();
                        if("1".equals(d.getNeedsf())){
                            showAuthDialog();
                            return;
                        }

                    } else {
                        showMsgByToast(LoginActivity.this, "登陆失败");
                    }

					// Order matters: application login state is written before go() starts the
					// next screen, then preferences are saved and the activity finishes.
					getGznsApplication().writeLoginInfo(true, d,
							StringUtil.toString(spinneritem.getValue()));
					go();
					SharedPreferences.Editor editor = loginSharedPreferences.edit();
					editor.putString("currentAccount", StringUtil.toString(loginInfo.getUserName()));
					editor.putBoolean("auto_login", auto_login_checkbox.isChecked());
					editor.putString("authtype", StringUtil.toString(spinneritem.getValue()));
					editor.commit();

					//记录密码
					loginInfo.setUserPwd(d.getRememberkey());
					// The typed password in loginInfo is replaced by the server's remember key, so
					// the stored value is that key rather than what the user entered.
					LoginUtil.saveLoginInfo(loginSharedPreferences, loginInfo);
					finish();
					if (result.getDataList() != null
							&& !result.getDataList().isEmpty()) {
						// Observers receive the same first user entry after finish() has been
						// requested.
						getGznsApplication().getLoginObservable().loginSuccess(
								result.getDataList().get(0));
					}
				} else {
					// On a reply marked unsuccessful, the server's own message is shown.
					showMsgByToast(LoginActivity.this, result.getMsg());
				}
			}
		}
	};
	
	private void initWidget(){
		ll_include_login_type_view=(LinearLayout)findViewById(R.id.ll_include_login_type_view);

		findViewById(R.id.login).setOnClickListener(new loginClick2());

		login_authtype_spinner = (Spinner) findViewById(R.id.login_authtype);
		// ArrayAdapter shows each SpinnerItem through its toString().
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(this,
				android.R.layout.simple_spinner_item, getLoginTypeList());
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		login_authtype_spinner.setAdapter(adapter);
		login_authtype_spinner.setOnItemSelectedListener(new LoginTypeSelectedListener());
		remember_pwd_checkbox = (CheckBox) findViewById(R.id.remember_pwd_checkbox);
		auto_login_checkbox = (CheckBox) findViewById(R.id.auto_login_checkbox);
		// Passed to every login view so it can set the two checkboxes; the null checks guard
		// against calls before the checkboxes are found.
		userLoginListener=new IUserLoginListener() {
			@Override
			public void isRememberPwd(boolean isRememberPwd) {
				if(remember_pwd_checkbox!=null){					remember_pwd_checkbox.setChecked(isRememberPwd);
			}
			}
			
			@Override
			public void isAutoLogin(boolean isAutoLogin) {
				if(auto_login_checkbox!=null){					auto_login_checkbox.setChecked(isAutoLogin);
			}			}
		};
		addListener();
	}
	
	/**
	 * Order fixes the positions that addListener selects: 0 is gzemail, 1 is cm139, 2 is gzrs.
	 */
	private List<SpinnerItem> getLoginTypeList(){
		List<SpinnerItem> loginTypeList=new ArrayList<SpinnerItem>();
		loginTypeList.add(new SpinnerItem("gzemail", "市民邮箱"));
		loginTypeList.add(new SpinnerItem("cm139", "全球通用户"));
		loginTypeList.add(new SpinnerItem("gzrs", "人社局实名用户"));
		return loginTypeList;
	}
	
	/**
	 * Each selection builds a fresh view, so text typed into the previous view is discarded; a
	 * value with no branch keeps the current view.
	 */
	class LoginTypeSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			// The item is read from the parent's current selection rather than from pos.
			SpinnerItem selectItem = (SpinnerItem) parent.getSelectedItem();

			if ("gzemail".equals(selectItem.getValue())) {
				changeLoginTypeView(new EmailLoginView(LoginActivity.this));
			} else if ("cm139".equals(selectItem.getValue())) {
				changeLoginTypeView(new Cm139LoginView(LoginActivity.this));
			}else if ("regedit_user".equals(selectItem.getValue())) {
				changeLoginTypeView(new GzrsLoginView(LoginActivity.this));
			}else if ("gzrs".equals(selectItem.getValue())) {
				changeLoginTypeView(new GzrsLoginView(LoginActivity.this));

			}else if ("chinaunicom".equals(selectItem.getValue())) {
				changeLoginTypeView(new ChinaUnicomLoginView(LoginActivity.this));

			}
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}
	
	public void addListener() {

		// The two listeners keep auto-login implying remember-password: unchecking remember clears
		// auto-login, and checking auto-login checks remember.
		remember_pwd_checkbox.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// 如果不记住密码，那么自动登陆框选项自动为不选中
						if (!isChecked) {
							auto_login_checkbox.setChecked(false);
						}
					}
				});

		auto_login_checkbox.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// 选中自动登陆时，默认选中记住密码
						if (isChecked) {
							remember_pwd_checkbox.setChecked(true);
						}
					}
				});

		// Both default to empty, so nothing is restored when no account was saved before.
		String lastLoginAccount = loginSharedPreferences.getString("currentAccount", "");
		String lastLoginAuthtype=loginSharedPreferences.getString("authtype", "");
		
		if(StringUtil.isNotBlank(lastLoginAccount)){//之前有登录帐号的
			if("gzemail".equals(lastLoginAuthtype)){
				if(login_authtype_spinner!=null){					login_authtype_spinner.setSelection(0);
			}	
				changeLoginTypeView(new EmailLoginView(LoginActivity.this));
			}else if("cm139".equals(lastLoginAuthtype)){
				if(login_authtype_spinner!=null){					login_authtype_spinner.setSelection(1);
			}	
				changeLoginTypeView(new Cm139LoginView(LoginActivity.this));
			}else if("gzrs".equals(lastLoginAuthtype)){
				if(login_authtype_spinner!=null){					login_authtype_spinner.setSelection(2);
			}	
				changeLoginTypeView(new GzrsLoginView(LoginActivity.this));
			}
			else if("chinaunicom".equals(lastLoginAuthtype)){
				if(login_authtype_spinner!=null){					login_authtype_spinner.setSelection(3);
			}
				changeLoginTypeView(new ChinaUnicomLoginView(LoginActivity.this));
			}

		}

		// Skipping login only routes onward through go(); nothing is saved and the activity is not
		// finished.
		findViewById(R.id.no_login_button).setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				go();

			}});
		findViewById(R.id.regprocess).setOnClickListener(new toRegprocess());
		findViewById(R.id.regprocess_btn).setOnClickListener(new toRegprocess());
	}
	
	
	/**
	 * A null view is ignored. removeAllViews keeps exactly one login view in the container, and
	 * the listener is attached before render.
	 */
	private void changeLoginTypeView(LoginTypeView view){
		if(view!=null){
			//替换掉原来的
			currentLoginTypeView=view;
			currentLoginTypeView.setUserLoginListener(userLoginListener);
			currentLoginTypeView.render();
			currentLoginTypeView.setModifyPwd(false);
			ll_include_login_type_view.removeAllViews();
			ll_include_login_type_view.addView(currentLoginTypeView);
		}
		
	}

	
	  
	
	private void showAuthDialog(){
		// A new dialog is built on each call; mobile_auth_Dialog keeps the latest one.
		buildAuthDialog().show();//显示登录过程中实名认证框
	}
	
	//实名认证框
	private AlertDialog buildAuthDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View textEntryView = inflater.inflate(
				R.layout.mobile_auth_alert_dialog, null);
		mobile_auth_Dialog = new AlertDialog.Builder(this)
		.setTitle("实名认证")
		.setView(textEntryView)
		.setPositiveButton(R.string.alert_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

						// Confirming sends a second request through loginHandler, so success
						// handling is shared with the normal login path.
						getProgressDialog().show();
						mt = new SimpleThread<ResultEntity<UserInfoEntity>>(LoginActivity.this,
								loginHandler, getLoginParam2(), "1",
								new TypeToken<ResultEntity<UserInfoEntity>>() {
								});
						mt.start();
					}
					// Carries waitst from the first reply, the card id and name from the dialog
					// fields, and the same auth type and remember flag; no password is added.
					private ReqParamEntity getLoginParam2() {
						ReqParamEntity reqParam = new ReqParamEntity();
						reqParam.setModule("MTS_LOGIN_SSOIN_SEC");

						Map<String, String> map = new HashMap<String, String>();

						map.put("waitst", waitst);
						map.put("cardid",StringUtil.toString(
								((EditText) textEntryView
								.findViewById(R.id.et_cardid)).getText()));
						map.put("realname",StringUtil.toString(
								((EditText) textEntryView.findViewById(R.id.et_name))
								.getText()));
						map.put("authtype", spinneritem.getValue());
						if (remember_pwd_checkbox.isChecked()) {
							map.put("willremembered", "1");
						} else {
							map.put("willremembered", "0");
						}
						reqParam.setParam(map);

						return reqParam;
					}
				})

		.setNegativeButton(R.string.alert_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel clears the application's user; loginInfo and preferences are left
						// unchanged.
						getGznsApplication().setUser(null);
					}
				}).create();
		return mobile_auth_Dialog;
	}
	class loginClick2 implements OnClickListener {

		public void onClick(View v) {

			// Stored in the field so loginHandler and the verification request see the type chosen
			// for this attempt.
			spinneritem = (SpinnerItem) login_authtype_spinner.getSelectedItem();
			if("regedit_user".equals(spinneritem.getValue())){
				showMsgByToast(LoginActivity.this, spinneritem.getDisplayValue()+"类型登录正在开发中...");
				return;
			}
			// 对网络是否可用判断
			boolean b = NetWorkUtil.isNetworkAvailable(LoginActivity.this);
			if (!b) {
				showMsgByToast(LoginActivity.this, getString(R.string.no_network_prompting));
			} else {

				// The current view decides whether its inputs are acceptable; on false no dialog
				// is shown and no request is sent.
				boolean flag=currentLoginTypeView.validate();
				if (flag) {
					getProgressDialog().show();
					// getLoginParam() runs as an argument before the thread exists, so
					// login_account and loginInfo are set before any reply can arrive.
					mt = new SimpleThread<ResultEntity<UserInfoEntity>>(LoginActivity.this,
							loginHandler, getLoginParam(), "1",
							new TypeToken<ResultEntity<UserInfoEntity>>() {
							});
					mt.start();
				}
			}
		}

		/**
		 * Merges the view's field map with "willremembered" ("1" or "0") and "authtype". It also
		 * records the account, password and a new LoginInfo for use after the reply.
		 */
		private ReqParamEntity getLoginParam() {
			ReqParamEntity reqParam = new ReqParamEntity(LoginActivity.this);

		
			// This local shadows the field but refers to the same selected item.
			SpinnerItem spinneritem = (SpinnerItem) login_authtype_spinner.getSelectedItem();
			reqParam.setModule("MTS_LOGIN_SSOIN_SEC");
			Map<String, Object> map = currentLoginTypeView.getLoginInfoMap();
			
			if (remember_pwd_checkbox.isChecked()) {
				map.put("willremembered", "1");
			} else {
				map.put("willremembered", "0");
			}
			map.put("authtype", spinneritem.getValue());// 认证方式
			
			reqParam.setParam(map);

			login_account=currentLoginTypeView.getLoginAccount();
			login_pwd=currentLoginTypeView.getLoginPwd();
			
			loginInfo = new LoginInfo();
			// Only the stored user name is trimmed; login_account keeps the raw text that is set
			// on the user entity.
			loginInfo.setUserName(StringUtil.toString(login_account).trim());
			loginInfo.setUserPwd(login_pwd);
			loginInfo.setAuthtype(spinneritem.getValue());
			loginInfo.setRemPwd(remember_pwd_checkbox.isChecked());
			return reqParam;
		}
	}

	/**
	 * Routes by intent extras: "invalidST" only sets RESULT_CANCELED; goWhere "person", "hdzx" or
	 * "PERSONAL_CLOUD_SERVICE" opens that screen; "NONE" does nothing. Anything else opens the
	 * home activity with index and childIndex, e.g. index "2" arrives there as "2".
	 */
	public void go() {
		// 针对未登陆的返回处理
		String openLoginFrom=getIntent().getStringExtra("openLoginFrom");
		if("invalidST".equals(openLoginFrom)){
			Log.v(TAG,"Login->openLoginFrom->invalidST");
			setResult(Activity.RESULT_CANCELED);
		}else{
			
			Intent intent = new Intent(LoginActivity.this, GznsActivity.class);
			Intent currentIntent=getIntent();
				String goWhere=currentIntent.getStringExtra("goWhere");
				if(goWhere!=null&&"person".equals(goWhere)){
					intent=new Intent(LoginActivity.this,PersonalActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					
				}else if(goWhere!=null&&"hdzx".equals(goWhere)){
					intent=new Intent(LoginActivity.this,HDZX_Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					
				}else if(goWhere!=null&&"PERSONAL_CLOUD_SERVICE".equals(goWhere)){
					intent=new Intent(LoginActivity.this,CloudServiceActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				}else if(goWhere!=null&&"NONE".equals(goWhere)){
					
				}else {
					String index=currentIntent.getStringExtra("index");
					String childIndex=currentIntent.getStringExtra("childIndex");
					String tab=currentIntent.getStringExtra("tab");
					
					Bundle myBundle=new Bundle();
					myBundle.putString("index", index);
					myBundle.putString("childIndex", childIndex);
					
					//定义FLAG_ACTIVITY_CLEAR_TOP
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(myBundle);
					
				    startActivity(intent);
				} 
		}
	}

	/**
	 * Public with a View parameter, the signature Android requires for a layout onClick handler.
	 */
	public void backForward(View v) {
		to_homeActivity();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press starts the home activity, and false is returned, reporting the key as
		// not consumed.
		boolean consumed=false;
		if ((keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0)) {
			to_homeActivity();
			consumed= false;
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	private void to_homeActivity() {
		Intent toHomeIntent = new Intent(LoginActivity.this,GznsActivity.class);
		// CLEAR_TOP returns to an existing home instance rather than adding another.
		toHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(toHomeIntent);
	}
	
	
	//注册按钮监听
	class toRegprocess implements OnClickListener {
		/**
		 * Each registration button opens RegDesActivity with CLEAR_TOP.
		 */
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this,RegDesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Callback through which a login view sets the remember-password and auto-login checkboxes of
	 * this screen.
	 */
	public interface  IUserLoginListener{
		 void isRememberPwd(boolean isRememberPwd);
		 void isAutoLogin(boolean isAutoLogin);
	}

}
