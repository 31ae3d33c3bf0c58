/*
 * Hosts three tab buttons and shows one embedded child activity at a time inside the `container`
 * layout, using the group's LocalActivityManager. onCreate binds the widgets and builds the three
 * child intents. onResume then picks a tab from the child index stored in GznsApplication and from
 * the login state. Each tab switch writes its own index back to the application, so the next
 * resume reopens the same tab. The propose and want tabs need a login and otherwise start
 * LoginActivity, while the attent tab opens without one.
 */
package com.lanvevan.hotline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.ui.base.BaseActivityGroup;
import com.lanvevan.util.CheckLoginAlertDialog;

public class HotLineActivity extends BaseActivityGroup implements View.OnClickListener {
	/**
	 * hotline_all is bound to the R.id.hotline_attent button and drives the attent tab.
	 */
	private Button hotline_propose, hotline_all, hotline_want;
	/**
	 * Built once in initIntent and reused; each switch puts its "hotline" extra on the same intent
	 * again, overwriting the previous value.
	 */
	private Intent myProposeIntent, allProIntent, wantIntent;
	public LinearLayout container;
	private String TAG = "HotLineActivity";
	private GznsApplication gznsApplication;
	private TextView tv_title;
	private TextView tv_title_info;
	private ImageView im_icon;
	private ImageButton btn_back, btn_home;
	/**
	 * Supplied through the "gznsActivity" serializable extra; both the back and home handlers call
	 * into it.
	 */
	private GznsActivity gznsActivity;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_main);
		gznsApplication = this.getGznsApplication();
		gznsActivity = (GznsActivity) this.getIntent().getSerializableExtra("gznsActivity");
		initWidget();
		initIntent();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that a child index set elsewhere (for example by the login
		// flow) takes effect.
		gznsApplication = this.getGznsApplication();
		// Stored "wdzx" with a logon opens propose, and "wyzx" with a logon opens want; anything
		// else falls back to attent. Example: index "wyzx" while logged out shows the attent tab.
		if(("wdzx".equals(gznsApplication.getBxrxChilIndex()))&&gznsApplication.isLogon()){
			SwitchActivity(R.id.hotline_propose);
		}else if(("wyzx".equals(gznsApplication.getBxrxChilIndex()))&&gznsApplication.isLogon()){
			SwitchActivity(R.id.hotline_want);
		}else{
			SwitchActivity(R.id.hotline_attent);
		}
	}

	private void initWidget() {
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				gznsActivity.setTabChecked("home_tab");
			}
		});
		btn_home = (ImageButton)findViewById(R.id.btn_home);
		btn_home.setVisibility(View.VISIBLE);
		btn_home.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				gznsActivity.setTabChecked("home_tab");
			}
		});
		container = (LinearLayout) findViewById(R.id.Container);
		hotline_propose = (Button) findViewById(R.id.hotline_propose);
		hotline_propose.getPaint().setFakeBoldText(true);// 加粗
		hotline_propose.setOnClickListener(this);
		hotline_all = (Button) findViewById(R.id.hotline_attent);
		hotline_all.getPaint().setFakeBoldText(true); // 加粗
		hotline_all.setOnClickListener(this);
		hotline_want = (Button) findViewById(R.id.hotline_want);
		hotline_want.getPaint().setFakeBoldText(true);// 加粗
		hotline_want.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.bssx_tab_title);
		im_icon = (ImageView) findViewById(R.id.bssx_tab_title_icon);
		tv_title_info = (TextView) findViewById(R.id.bssx_tab_title_info);
	}

	private void initIntent() {
		myProposeIntent = new Intent(this, HotLineZXTSProposeActivity.class);
		wantIntent = new Intent(this, HotLineZXTSWantActivity.class);
		// allProIntent is the intent launched for the attent tab.
		allProIntent = new Intent(this, HotLineZXTSAllProActivity.class);
	}

	@Override
	public void onClick(View v) {
		// The three tab buttons' ids are the case labels in SwitchActivity, so the clicked view's
		// id selects the tab.
		SwitchActivity(v.getId());
	}

	/**
	 * Each case stores its child index before the login check, so a redirect to LoginActivity
	 * still leaves "wdzx" or "wyzx" recorded. When the user returns logged in, onResume reopens
	 * that tab.
	 */
	private void SwitchActivity(int checkedId) {
		// Clears the previous child's view first; if no child is started below, the container
		// stays empty.
		container.removeAllViews();
		// Stays null when the login branch is taken, which skips the addView at the end.
		Window subActivity = null;
		CheckLoginAlertDialog clogin = new CheckLoginAlertDialog(HotLineActivity.this);
		switch (checkedId) {
		case R.id.hotline_attent:
			gznsApplication.setBxrxChilIndex("zxlb");
			((TextView) findViewById(R.id.hotline_smlyxz)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.List_top)).setVisibility(View.GONE);
			hotline_propose.setBackgroundResource(R.drawable.xml_bssx_tab_button);
			hotline_all.setBackgroundResource(R.drawable.bssx_main_tab_sel);
			hotline_want.setBackgroundResource(R.drawable.xml_bssx_tab_button);
			hotline_all.setTextColor(Color.BLACK);
			hotline_want.setTextColor(Color.WHITE);
			hotline_propose.setTextColor(Color.WHITE);
			tv_title.setText("我关注的咨询投诉");
			tv_title_info.setText("在您关注了某条网上咨询投诉信息以后，您可在此跟踪您的问题回复情况并查看结果。");
			if (allProIntent == null) {
				initIntent();
			}
			allProIntent.putExtra("hotline", "attent");
			// The string id keys the embedded activity in the LocalActivityManager; the returned
			// Window's decor view is what gets added to the container.
			subActivity = getLocalActivityManager().startActivity("attentActivity", allProIntent);
			break;
		case R.id.hotline_propose:
			gznsApplication.setBxrxChilIndex("wdzx");
			if (clogin.isLogin()) {
				((TextView) findViewById(R.id.hotline_smlyxz)).setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.List_top)).setVisibility(View.GONE);
				hotline_propose.setBackgroundResource(R.drawable.bssx_main_tab_sel);
				hotline_all.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_want.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_propose.setTextColor(Color.BLACK);
				hotline_want.setTextColor(Color.WHITE);
				hotline_all.setTextColor(Color.WHITE);
				im_icon.setBackgroundResource(R.drawable.bxrx_wdzxts_icon);
				tv_title.setText("我提出的咨询投诉");
				tv_title_info.setText("在您进行了网上咨询投诉以后，您可在此跟踪您的问题回复情况并查看结果");
				if (myProposeIntent == null) {
					initIntent();
				}
				myProposeIntent.putExtra("hotline", "propose");
				subActivity = getLocalActivityManager().startActivity("proposeActivity", myProposeIntent);
			}else{
				Intent iLogin = new Intent(this, LoginActivity.class);
				// The tab name and child index extras go to LoginActivity so it knows which tab
				// was being opened.
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iLogin.putExtra("index", "bxrx_tab");
				iLogin.putExtra("childIndex", "wdzx");
				startActivity(iLogin);
			}
			break;
		case R.id.hotline_want:
			gznsApplication.setBxrxChilIndex("wyzx");
			if (clogin.isLogin()) {
				((TextView) findViewById(R.id.hotline_smlyxz)).setVisibility(View.VISIBLE);
				hotline_propose.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_all.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_want.setBackgroundResource(R.drawable.bssx_main_tab_sel);
				hotline_want.setTextColor(Color.BLACK);
				hotline_propose.setTextColor(Color.WHITE);
				hotline_all.setTextColor(Color.WHITE);
				im_icon.setBackgroundResource(R.drawable.bxrx_wyzxts_icon);
				tv_title.setText("我要咨询投诉");
				tv_title_info.setText("");
				((LinearLayout) findViewById(R.id.List_top)).setVisibility(View.GONE);
				if (wantIntent == null) {
					initIntent();
				}
				// Unlike the other two tabs, no "hotline" extra is put on wantIntent.
				subActivity = getLocalActivityManager().startActivity("wantActivity", wantIntent);
			}else{
				Intent iLogin = new Intent(this, LoginActivity.class);
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iLogin.putExtra("index", "bxrx_tab");
				iLogin.putExtra("childIndex", "wyzx");
				startActivity(iLogin);
			}
			break;
		default:
			// Only reached for a view id other than the three tab buttons.
			myProposeIntent.putExtra("hotline", "propose");
			// 启动默认activity
			subActivity = getLocalActivityManager().startActivity("proposeActivity", myProposeIntent);
			break;
		}
		if (subActivity != null) {
			// The child's whole window fills the container in both dimensions.
			container.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}

	// 拦截返回键的首次按下
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown");
		// Only the first back press (repeat count 0) returns false without calling super; held-key
		// repeats and other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Log.v(TAG, "onKeyDown -> back");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
