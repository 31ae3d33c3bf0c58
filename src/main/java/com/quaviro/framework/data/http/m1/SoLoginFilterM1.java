/*
 * Parks DataRequestM1 calls that need a logged-in user and opens LoginActivity. Each check adds a
 * RequestConfigM1 to a shared list and registers loginObserver on the application's login
 * observable. When that observable reports a non-null UserInfoEntity, every queued request is
 * resent through SoHttpRequestM1 and the list is dropped.
 */
package com.quaviro.framework.data.http.m1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quaviro.core.android.util.LogUtil;
import com.lanvevan.GznsApplication;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SoLoginFilterM1 {
	private String TAG = "SoLoginFilterM1";
	private static SoLoginFilterM1 instance;
	public static SoLoginFilterM1 getInstance() {
		if (instance == null) {
			instance = new SoLoginFilterM1();
		}
		return instance;
	}
	private GznsApplication application;
	private Intent intent;
	private List<RequestConfigM1> requestList = new ArrayList<>();

	public void check(Context context, RequestConfigM1 requestConfig) {
		if(context instanceof Activity) {
			LogUtil.v("context instanceof Activity");
		} else if(context instanceof Application) {
			LogUtil.v("context instanceof Application");
		} else if(context instanceof Context) {
			LogUtil.v("context instanceof Context");
		}

		application = (GznsApplication) ((Activity) context).getApplication();
		// The list is set to null after each replay, so the first check after a login starts a new
		// one.
		if(requestList == null) {
			requestList = new ArrayList<>();
		}
		LogUtil.v(TAG,"加入队列："+ requestConfig.getRequest().getModule());
		requestList.add(requestConfig);
		application.getLoginObservable().addObserver(loginObserver);
		if(intent == null) {
			intent = new Intent();
		}
		intent.setClass(context, LoginActivity.class);
		intent.putExtra("goWhere", "NONE");
		context.startActivity(intent);
	}

	public Observer loginObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			UserInfoEntity bean = (UserInfoEntity) data;
			// A null user or an empty queue leaves everything untouched, so queued requests wait
			// for a later login notice.
			if (bean == null || requestList == null || requestList.isEmpty()) return;
			LogUtil.v(TAG, "队列中的请求数目："+requestList.size());
			int i = 0;
			// Each replay uses code 1, so no new dialog is built, but the stored listener is
			// passed along.
			for (RequestConfigM1 requestConfig:requestList) {
				LogUtil.v(TAG,"已经登录，继续上次的请求：数目：" + (++i));
				SoHttpRequestM1.getInstance().request(1,
						requestConfig.getContext(),requestConfig.getRequest(), requestConfig.getHttpCallback(), requestConfig.getTaskListener(), requestConfig.getParams());
			}
			requestList = null;
		}
	};
}
