/*
 * Gates tab switches on the login state held by the application object. checkActivity shows the
 * requested tab when the user is logged in. Otherwise it starts LoginActivity with index and
 * childIndex extras naming the target tab and child page, and shows a blank tab meanwhile. The
 * login Intent is built once in the constructor and reused, so each call's putExtra replaces the
 * previous values for the same keys.
 */
package com.lanvevan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabHost;

import com.lanvevan.GznsApplication;
import com.lanvevan.activity.user.LoginActivity;

public class CheckLoginAlertDialog {
	private Context context;
	private GznsApplication gs;
	private Intent iLogin;
	boolean result = false;
	
	public CheckLoginAlertDialog(Context c) {
		this.context = c;
		this.iLogin = new Intent(c, LoginActivity.class);
	}

	/**
	 * Description: 判断用户是否登陆
	 * @return
	 */
	public boolean isLogin() {
		// Looked up on every call, so a login that happened after construction is seen.
		this.gs=GznsApplicationUtil.getGznsApplication(context);
		return gs.isLogon();
	}

	/**
	 * Asks the user first: confirm starts the login screen with the same flag and extras as
	 * checkActivity, and cancel only closes the dialog.
	 */
	private void showDialog(final String index, final String childIndex) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle("是否登录？")
				.setMessage("该功能需要登录，是否登录？")
				.setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								iLogin.putExtra("index", index);
								iLogin.putExtra("childIndex", childIndex);
								context.startActivity(iLogin);

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		alertBuilder.show();
	}

	/**
	 * Description: 判断用户是否登陆，未登录时跳转到登录页面
	 * @param th 底部TabHost
	 * @param tab 已登录时显示的页面id
	 * @param blankTab 空白页面id
	 * @param childTab 子页面id
	 */
	public void checkActivity(TabHost th,String tab,String blankTab,String childTab){
		if(isLogin()){
			th.setCurrentTabByTag(tab);
		}else{
			// CLEAR_TOP closes activities above an existing LoginActivity in the task instead of
			// stacking another copy.
			iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			iLogin.putExtra("index", tab);
			iLogin.putExtra("childIndex", childTab);
			context.startActivity(iLogin);
			th.setCurrentTabByTag(blankTab);
		}
	}
	
}
