/*
 * Parks requests that need a login and opens LoginActivity. Once the application's login
 * observable reports a user, the queued requests are sent again through SoHttpRequestM0 and the
 * queue is dropped.
 */
package com.quaviro.framework.data.http.m0;

import android.app.Activity;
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

/**
 *
 *  登录过滤器
 */
public class SoLoginFilterM0 {

	private String TAG = "SoLoginFilterM0";

	private static SoLoginFilterM0 instance;
	private GznsApplication application;
	private Intent intent;
	private List<RequestConfigM0> requestList = new ArrayList<RequestConfigM0>();

	public static SoLoginFilterM0 getInstance() {
		if(instance == null) {
			instance = new SoLoginFilterM0();
		}
		return instance;
	}

	/**
	 *
	 * @param context
	 * @param requestConfig
	 */
	public void check(Context context, RequestConfigM0 requestConfig) {

		// The context must be an Activity whose application is a GznsApplication, or this cast
		// throws.
		application = (GznsApplication)((Activity)context).getApplication();

		//不为null，说明通知未执行待处理队列事件
		if(requestList == null) {
			requestList = new ArrayList<RequestConfigM0>();
		}
		LogUtil.v(TAG, "加入队列："+requestConfig.getRequest().getUrl());
		requestList.add(requestConfig);

		// java.util.Observable ignores an observer that is already registered, so repeated checks
		// do not add it twice.
		application.getLoginObservable().addObserver(loginObserver);

		if(intent == null) {
			intent = new Intent();
		}

		intent.setClass(context, LoginActivity.class);

		context.startActivity(intent);
	}



	//登录观察者
	public Observer loginObserver = new Observer() {
		@Override
		public void update(Observable o, Object arg) {
			UserInfoEntity bean = (UserInfoEntity)arg;
			if(bean != null) { //用户已经登录
				//循环继续刚刚在待处理队列里的请求
				if(requestList != null && !requestList.isEmpty()) {

					LogUtil.v(TAG, "队列中的请求数目："+requestList.size());
					int i = 0;
					for (RequestConfigM0 config: requestList) {
						LogUtil.v(TAG, "已经登录，继续上次的请求：数目：" + (++i));
						// Replays use show code 1, so no dialog is shown and the stored task
						// listener is not attached.
						SoHttpRequestM0.getInstance().request(1,
								config.getContext(),
								config.getRequest(),
								config.getHttpCallback(),
								config.getTaskListener(),
								config.getParams());
					}
					//清除当前待处理队列中的请求
					requestList = null;
				}
			}

		}
	};


}
