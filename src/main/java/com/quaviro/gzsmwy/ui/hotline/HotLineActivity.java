/*
 * Hosts three hotline tabs inside one container: a list of all consultations, the user's own
 * consultations, and a complaint submission form. Tab buttons and onResume both go through
 * SwitchActivity. It clears the container, restyles the buttons, stores the chosen tab key in the
 * application object and adds the new content view. The two list tabs embed child activities
 * through the local activity manager, while the form is a ZxtsSubmitView kept for the life of this
 * activity. The two login-guarded tabs open the login screen instead when no user is logged in,
 * and file-selection results are passed on to the form.
 */
package com.quaviro.gzsmwy.ui.hotline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.quaviro.gzsmwy.ui.hotline.view.ZxtsSubmitView;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.hotline.HotLineZXTSAllProActivity;
import com.lanvevan.hotline.HotLineZXTSProposeActivity;
import com.lanvevan.ui.base.BaseActivityGroup;
import com.lanvevan.util.CheckLoginAlertDialog;

/**
 * 功能表首页.
 */
public class HotLineActivity extends BaseActivityGroup implements View.OnClickListener{
	private ImageButton btn_back;
	private ImageButton btn_home;
	public LinearLayout container;
	private Button hotline_all;
	private Button hotline_propose;//我的咨询
	private Button hotline_want;//投诉举报
	/**
	 * Created on the first switch to the submission tab and re-added on later switches, so the
	 * same object keeps its state and receives file-selection results.
	 */
	private ZxtsSubmitView wantView;
	private Intent allProIntent;
	private Intent myProposeIntent;
	private View allProView;
	private View myProposeView;
	
	/**
	 * Parent tab host read from a serializable extra; the back and home buttons call into it, so
	 * it must be present before either is tapped.
	 */
	private GznsActivity gznsActivity;
	private GznsApplication gznsApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_main_new);
		gznsApplication=getGznsApplication();
		gznsActivity =(GznsActivity) getIntent().getSerializableExtra("gznsActivity");
		initWidget();
		initIntent();
	}

	@Override
  protected void onResume() {
	super.onResume();
	gznsApplication=getGznsApplication();
	// The tab key saved by SwitchActivity decides which tab reappears. The two guarded tabs come
	// back only while logged on; anything else, including no saved key, falls back to the list
	// tab.
	if("wdzx".equals(gznsApplication.getBxrxChilIndex())&&gznsApplication.isLogon()){
		SwitchActivity(R.id.hotline_propose);
	}else if("wyzx".equals(gznsApplication.getBxrxChilIndex())&&gznsApplication.isLogon()){
		SwitchActivity(R.id.hotline_want);
	}else {
		SwitchActivity(R.id.hotline_attent);
	}
  }
	/**
	 * 主要设置一些控件的初始属性
	 * */
	private void initWidget() {
		// 标题
		btn_back= (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		// Back and home both ask the parent to check its home tab rather than finishing this
		// activity.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotLineActivity.this.gznsActivity.setTabChecked("home_tab");
			}
		});

		btn_home= (ImageButton) findViewById(R.id.btn_home);
		btn_home.setVisibility(View.VISIBLE);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotLineActivity.this.gznsActivity.setTabChecked("home_tab");
			}
		});

		container = (LinearLayout) findViewById(R.id.Container);
		
		// 标题导航
		hotline_propose = (Button) findViewById(R.id.hotline_propose);
		hotline_propose.getPaint().setFakeBoldText(true);
		hotline_propose.setOnClickListener(this);
		
		hotline_all= (Button) findViewById(R.id.hotline_attent);
		hotline_all.getPaint().setFakeBoldText(true);
		hotline_all.setOnClickListener(this);
		
		hotline_want = (Button) findViewById(R.id.hotline_want);
		hotline_want.getPaint().setFakeBoldText(true);
		hotline_want.setOnClickListener(this);
	}
	
	private void initIntent(){
		myProposeIntent = new Intent(HotLineActivity.this, HotLineZXTSProposeActivity.class);
		allProIntent = new Intent(HotLineActivity.this,HotLineZXTSAllProActivity.class); 
	}
	
	@Override
	public void onClick(View v) {
		SwitchActivity(v.getId());
	}

	/**
	 * index is a view id. Ids other than the three tab buttons reach the default branch, which
	 * shows the consultation list again without a login check.
	 */
	private void SwitchActivity(int index){
		// Cleared first, so opening a guarded tab while logged out leaves the container empty
		// while the login screen starts.
		container.removeAllViews();
		View currentView = null;
		Intent iLogin = null;
		CheckLoginAlertDialog clogin = new CheckLoginAlertDialog(this);
		switch (index) {
		case R.id.hotline_propose:
			//我的咨询
			gznsApplication.setBxrxChilIndex("wdzx");
			if(clogin.isLogin()){
				hotline_propose.setBackgroundResource(R.drawable.bssx_main_tab_sel);
				hotline_all.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_want.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_propose.setTextColor(Color.BLACK);
				hotline_want.setTextColor(Color.WHITE);
				hotline_all.setTextColor(Color.WHITE);
				
				if (myProposeIntent == null) {
					initIntent();
				}
				myProposeIntent.putExtra("hotline", "propose");
				// The string id names the embedded activity inside the local activity manager;
				// that activity's window decor view is what gets added to the container.
				myProposeView = getLocalActivityManager().startActivity("proposeActivity", myProposeIntent).getDecorView();
				currentView= myProposeView;
			}else{
				// The extras name the tab and child tab to return to after login. With CLEAR_TOP,
				// if a login activity already runs in the task, the activities above it close and
				// it receives this intent.
				iLogin=new Intent(HotLineActivity.this,LoginActivity.class);
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iLogin.putExtra("index", "bxrx_tab");
				iLogin.putExtra("childIndex", "wdzx");
				startActivity(iLogin);
			}
			break;
		case R.id.hotline_attent:
			//有问必答
			gznsApplication.setBxrxChilIndex("zxlb");
			hotline_propose.setBackgroundResource(R.drawable.xml_bssx_tab_button);
			hotline_all.setBackgroundResource(R.drawable.bssx_main_tab_sel);
			hotline_want.setBackgroundResource(R.drawable.xml_bssx_tab_button);
			hotline_all.setTextColor(Color.BLACK);
			hotline_want.setTextColor(Color.WHITE);
			hotline_propose.setTextColor(Color.WHITE);
			
			if (allProIntent == null) {
				initIntent();
			}
			allProIntent.putExtra("hotline", "attent");
			allProView = getLocalActivityManager().startActivity("attentActivity", allProIntent).getDecorView();
			currentView = allProView;
			break;
			
		case R.id.hotline_want:
			//投诉与举报
			gznsApplication.setBxrxChilIndex("wyzx");
			if(clogin.isLogin()){
				hotline_propose.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_all.setBackgroundResource(R.drawable.xml_bssx_tab_button);
				hotline_want.setBackgroundResource(R.drawable.bssx_main_tab_sel);
				hotline_want.setTextColor(Color.BLACK);
				hotline_propose.setTextColor(Color.WHITE);
				hotline_all.setTextColor(Color.WHITE);
				
				if(wantView==null){
					wantView=new ZxtsSubmitView(this);
				}
				currentView= wantView;
			}else{
				iLogin=new Intent(HotLineActivity.this,LoginActivity.class);
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iLogin.putExtra("index", "bxrx_tab");
				iLogin.putExtra("childIndex", "wyzx");
				startActivity(iLogin);
			}
			break;

		default:
			myProposeIntent.putExtra("hotline", "propose");
			myProposeView = getLocalActivityManager().startActivity("proposeActivity", myProposeIntent).getDecorView();
			currentView= myProposeView;
			break;
		}
		// Stays null when the login screen was started instead, so nothing is added.
		if(null != currentView){
			container.addView(currentView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press returns false without calling the superclass, so this activity skips
		// its default back handling; repeated events and other keys still get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
		
	}
	/**
	 * 请求码
	 **/
	public static final int REQUEST_CODE_ZXTS_SUBMIT_SELECT_FILE = 11;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the form's file picker; it is dropped if the form was never created.
		case REQUEST_CODE_ZXTS_SUBMIT_SELECT_FILE:// 返回文件路径
			if(wantView!=null){
				wantView.activityResult(requestCode, resultCode, data);
			}
			break;
			default:
				break;
		}
	}
}
