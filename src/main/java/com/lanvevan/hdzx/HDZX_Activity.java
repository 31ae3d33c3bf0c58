/*
 * Hosts a two-tab screen that embeds either an opinion list or an opinion-submission form inside
 * one container, driven by two tab buttons. Clicks and onResume both go through SwitchActivity,
 * which clears the container, restyles the buttons so the chosen tab is highlighted, starts the
 * matching child activity through the local activity manager and adds its window's decor view. The
 * gesture callbacks only log or return false.
 */
package com.lanvevan.hdzx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.ui.base.BaseActivityGroup;
import com.lanvevan.util.CheckLoginAlertDialog;

import java.io.Serializable;

public class HDZX_Activity extends BaseActivityGroup implements View.OnClickListener,
		GestureDetector.OnGestureListener, Serializable {
	private String TAG = "HDZX_Activity";
	
	/**
	 * Tab buttons; their view ids are the values SwitchActivity switches on.
	 */
	private Button btn_hdzx_list;
	private Button btn_hdzx_hbll;
	private static final long serialVersionUID = 1L;

	// 页面导航
	private Intent hdzxListIntent;
	private Intent hdzxCreateOpinionIntent;
	
	// 登录页面
	private Intent iLogin;
	// 主页面容器
	public LinearLayout container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		setContentView(R.layout.hdzx_main);
		initControls();
		initIntent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reselects the list tab, whatever tab was shown before.
		SwitchActivity(R.id.btn_hdzx_list);
	}
	
	private void initControls(){
		// Holds the decor view of whichever child activity is current; it is emptied on every
		// switch.
		container = (LinearLayout) this.findViewById(R.id.Container);
		
		
		btn_hdzx_list = (Button) this.findViewById(R.id.btn_hdzx_list);
		btn_hdzx_list.setOnClickListener(this);
		btn_hdzx_list.getPaint().setFakeBoldText(true);
		
		btn_hdzx_hbll = (Button) this.findViewById(R.id.btn_hdzx_hbll);
		btn_hdzx_hbll.setOnClickListener(this);
		btn_hdzx_hbll.getPaint().setFakeBoldText(true);
	}
	
	private void initIntent(){
		hdzxListIntent = new Intent(this,HDZX_ListActivity.class);
		hdzxCreateOpinionIntent = new Intent(this,HDZX_CreateOpinionActivity.class);
		// Passes this activity itself as a serializable extra; the form reads it back in its
		// onCreate.
		hdzxCreateOpinionIntent.putExtra("hdzxActivity", this);
		iLogin = new Intent(this, LoginActivity.class);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		SwitchActivity(id);		
	}
	
	/**
	 * Each tab always uses the same string id with the local activity manager; clearing the
	 * container first leaves at most one child view inside it.
	 */
	void SwitchActivity(int id) {
		
		container.removeAllViews();
		
		CheckLoginAlertDialog instance = new CheckLoginAlertDialog(HDZX_Activity.this);
		
		Window subActivity = null;
		switch (id) {
		case R.id.btn_hdzx_list:			
			// Only the list tab hides the keyboard and records "hdzx_list" as the current child
			// index in the application.
			super.dismissKeyboard();
			getGznsApplication().setWsbsChildIndex("hdzx_list");
			btn_hdzx_list.setBackgroundResource(R.drawable.bssx_main_tab_sel);
			btn_hdzx_hbll.setBackgroundResource(R.drawable.bssx_main_tab_nor);
			btn_hdzx_list.setTextColor(Color.BLACK);
			btn_hdzx_hbll.setTextColor(Color.WHITE);
			if (hdzxListIntent == null)
				initIntent();
			subActivity = getLocalActivityManager().startActivity(
					"hdzxListActivity", hdzxListIntent);
			break;
		case R.id.btn_hdzx_hbll:			
			btn_hdzx_hbll.setBackgroundResource(R.drawable.bssx_main_tab_sel);
			btn_hdzx_list.setBackgroundResource(R.drawable.bssx_main_tab_nor);
			btn_hdzx_list.setTextColor(Color.WHITE);
			btn_hdzx_hbll.setTextColor(Color.BLACK);
			if (hdzxCreateOpinionIntent == null)
				initIntent();
			subActivity = getLocalActivityManager().startActivity(
					"hdzxCreateOpinionActivity", hdzxCreateOpinionIntent);
			break;
		// Unknown ids fall back to the list activity without restyling the buttons.
		default:
			subActivity = getLocalActivityManager().startActivity(
					"hdzxListActivity", hdzxListIntent);
		}
		// Added at full width and height so the child fills the container.
		if (subActivity != null) {
			container.addView(subActivity.getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.v(TAG, "onDown");
		// Returning false leaves the down event unconsumed.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.v(TAG, "onLongPress");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.v(TAG, "onScroll");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.v(TAG, "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.v(TAG, "onSingleTapUp");
		return false;
	}
}
