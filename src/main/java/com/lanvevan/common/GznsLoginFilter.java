/*
 * Queues requests that need a logged-in user, opens the login screen, and sends the queued
 * requests again once a login is reported. check adds the request to a shared list, registers
 * loginObserver on the application's login observable and starts LoginActivity. When that
 * observable notifies with a non-null user, the observer resends each queued request through
 * GznsHttpRequest and empties the list. One lazily created instance holds the list, so requests
 * from several screens build up until a login succeeds.
 */
package com.lanvevan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvevan.GznsApplication;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.http.GznsHttpRequest;
import com.lanvevan.common.http.RequestConfig;
import com.lanvevan.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 登录相关逻辑操作的工具类
 *
 */
public class GznsLoginFilter {

	private Intent intent;
	private static GznsLoginFilter instance;
	private List<RequestConfig> requestList = new ArrayList<>();
	private GznsApplication application;


	public static GznsLoginFilter getInstance() {
		if (instance == null) {
			instance = new GznsLoginFilter();
		}
		return instance;
	}

	// 若用户未登录，跳转登录界面
	public void check(Context context, RequestConfig requestConfig) {
		// A context that is not an Activity is ignored: the request is not queued and no login
		// screen opens.
		if (context instanceof Activity) {
			application = (GznsApplication) ((Activity) context)
					.getApplication();
			if (requestList == null) {
				requestList = new ArrayList<>();
			}
			requestList.add(requestConfig);
			// java.util.Observable keeps an observer only once, so repeated checks do not cause
			// each request to be replayed twice.
			application.getLoginObservable().addObserver(loginObserver);

			if (intent == null) {
				intent = new Intent();
			}
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("goWhere", "NONE");
			context.startActivity(intent);
		}
	}

	public Observer loginObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			UserInfoEntity bean = (UserInfoEntity) data;
			// A null payload leaves the queue untouched, so the requests wait for a later
			// notification.
			if (bean != null && requestList != null && !requestList.isEmpty()) {
				for (RequestConfig config : requestList) {
					GznsHttpRequest.getInstance().requestForResult(
							config.getContext(), config.getFi(),
							config.getRequest(), config.getCallBack(),
							config.getResultClass());
				}
				// The list is cleared after the loop so each request is replayed once, while the
				// observer stays registered.
				requestList.clear();
			}
		}
	};

}
