/*
 * Hosts two tabs by embedding child activities in a container through the local activity manager:
 * a service catalogue and the user's own items. On resume, the tab shown depends on the child
 * index stored in the application object and on the login state. Switching tabs restyles both
 * buttons, the title icon and the texts, then replaces the container's content with the chosen
 * child's window. Choosing the personal tab while logged out starts the login screen instead. The
 * first back press skips the superclass handling.
 */
package com.lanvevan.bssx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.activity.wsbs.BSSX_WDSXActivity;
import com.lanvevan.activity.wsbs.BSSX_WSBSActivity;
import com.lanvevan.ui.base.BaseActivityGroup;
import com.lanvevan.util.AddMenu;
import com.lanvevan.util.CheckLoginAlertDialog;

public class BSSXActivity extends BaseActivityGroup implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	private String TAG = "BSSXActivity";
	private TextView tv_title;
	private TextView tv_title_info;
	private Button btn_bxfw;
	private Button btn_wdsx;
	public LinearLayout container;
	private Intent bxfwIntent;
	private Intent wdsxIntent;
	private Intent iLogin;
	private ImageButton btn_back, btn_home;
	private GznsActivity gznsActivity;
	private ImageView im_icon;
	private AddMenu addmenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bssx_main);
		// The host activity arrives as a serializable extra, and both top buttons call it to
		// return to the home tab. If the extra is absent, those clicks fail.
		gznsActivity = (GznsActivity) this.getIntent().getSerializableExtra(
				"gznsActivity");
		// Controls and intents are both set up here, before onResume first calls SwitchActivity,
		// which depends on both.
		initControls();
		this.initIntent();
	}

	@Override
	protected void onResume() {
		// Reopens the personal tab only if it was last chosen and the user is still logged in;
		// every other case shows the catalogue tab.
		if ("wdsx".equals(getGznsApplication().getWsbsChildIndex())
				&& getGznsApplication().isLogon()) {
			SwitchActivity(R.id.btn_bssx_wdsx);
		} else {
			SwitchActivity(R.id.btn_bssx_bxfw);
		}
		super.onResume();
	}

	private void initControls() {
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
		container = (LinearLayout) findViewById(R.id.Container);

		btn_bxfw = (Button) findViewById(R.id.btn_bssx_bxfw);
		btn_bxfw.setOnClickListener(this);
		btn_bxfw.getPaint().setFakeBoldText(true);

		btn_wdsx = (Button) findViewById(R.id.btn_bssx_wdsx);
		btn_wdsx.setOnClickListener(this);
		btn_wdsx.getPaint().setFakeBoldText(true);

		tv_title = (TextView) findViewById(R.id.bssx_tab_title);
		im_icon = (ImageView) findViewById(R.id.bssx_tab_title_icon);
		tv_title_info = (TextView) findViewById(R.id.bssx_tab_title_info);
	}

	private void initIntent() {
		bxfwIntent = new Intent(this, BSSX_WSBSActivity.class);
		wdsxIntent = new Intent(this, BSSX_WDSXActivity.class);
		iLogin = new Intent(this, LoginActivity.class);

	}

	public void onClick(View v) {
		SwitchActivity(v.getId());
	}

	/**
	 * Clears the container, then fills it with the window for the given button id. subActivity is
	 * started with the catalogue first, so the logged-out branch and the default case still have a
	 * window to add at the end.
	 */
	void SwitchActivity(int id) {
		container.removeAllViews();
		Window subActivity = getLocalActivityManager().startActivity(
				"bxfwActivity", bxfwIntent);
		CheckLoginAlertDialog clogin = new CheckLoginAlertDialog(this);
		switch (id) {
		case R.id.btn_bssx_bxfw:
			// Stores the choice so that onResume restores this tab the next time the activity
			// comes forward.
			getGznsApplication().setWsbsChildIndex("bssx");
			btn_bxfw.setBackgroundResource(R.drawable.bssx_main_tab_sel);
			btn_wdsx.setBackgroundResource(R.drawable.bssx_main_tab_nor);
			btn_bxfw.setTextColor(Color.BLACK);
			btn_wdsx.setTextColor(Color.WHITE);
			im_icon.setImageResource(R.drawable.sxfw_title);
			tv_title.setText("网 上 办 事");
			tv_title_info.setText("百项政府服务，公众足不出户全流程网上办理");
			// Recreates all three intents if this one is unset. After onCreate it is already set.
			if (null == bxfwIntent) {
				initIntent();
			}
			subActivity = getLocalActivityManager().startActivity(
					"bxfwActivity", bxfwIntent);
			break;
		case R.id.btn_bssx_wdsx:
			// Stored before the login check, so the personal tab is recorded even when the login
			// screen is shown instead.
			getGznsApplication().setWsbsChildIndex("wdsx");
			if(clogin.isLogin()){
				btn_wdsx.setBackgroundResource(R.drawable.bssx_main_tab_sel);
				btn_bxfw.setBackgroundResource(R.drawable.bssx_main_tab_nor);
				btn_bxfw.setTextColor(Color.WHITE);
				btn_wdsx.setTextColor(Color.BLACK);
				tv_title.setText("我 的 事 项");
				im_icon.setImageResource(R.drawable.wdsx_title);
				tv_title_info.setText("跟踪查看您的办事进度和办事结果。");
				if (null == wdsxIntent) {
					initIntent();
				}
				subActivity = getLocalActivityManager().startActivity(
						"wdsxActivity", wdsxIntent);		
			}else{
				// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing login instance.
				// The extras carry the identifiers of this tab and child. In this branch the
				// container still receives the catalogue window started above.
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iLogin.putExtra("index", "bssx_tab");
				iLogin.putExtra("childIndex", "wdsx");
				startActivity(iLogin);	
			}
			break;
		default:
			subActivity = getLocalActivityManager().startActivity(
					"bxfwActivity", bxfwIntent);
			break;

		}
		// Adds the selected child's decor view, filling the container's full width and height.
		container.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}
	

	/**
	 * A first back press (repeat count 0) returns false without calling the superclass, so the
	 * default back handling is skipped. All other keys and repeated presses go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Log.v(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.v(TAG, "onKeyDown -> back");
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * The gesture callbacks only log and report each event as not handled.
	 */
	public boolean onDown(MotionEvent e) {
		Log.v(TAG, "onDown");
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		Log.v(TAG, "onLongPress");
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.v(TAG, "onScroll");
		return false;
	}

	public void onShowPress(MotionEvent e) {
		Log.v(TAG, "onShowPress");
	}

	public boolean onSingleTapUp(MotionEvent e) {
		Log.v(TAG, "onSingleTapUp");
		return false;
	}
}
