/*
 * Dispatches DataRequestM1 calls through one shared instance. request picks a progress dialog by
 * code; execute then copies the request, fills in credentials, URL and terminal info, and starts
 * an HttpTask. When no user is known and the request requires authentication, execute hands it to
 * SoLoginFilterM1 instead, which resends it through request after login.
 */
package com.quaviro.framework.data.http.m1;

import android.app.Activity;
import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.bean.MTerminal;
import com.quaviro.core.task.HttpTask;
import com.quaviro.core.task.ITaskListener;
import com.quaviro.core.task.dialog.LoadingDialog;
import com.quaviro.core.task.dialog.SubmittingDialog;
import com.quaviro.core.task.listener.TaskListener;
import com.quaviro.framework.data.http.CoreHttpRequest;
import com.quaviro.framework.data.http.IHttpCallback;
import com.quaviro.framework.data.http.SoHttpRequest;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;
import com.lanvevan.GznsApplication;
import com.lanvevan.config.Global;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.StringUtil;

public class SoHttpRequestM1 extends SoHttpRequest<DataRequestM1> {
	private static SoHttpRequestM1 instance;
	private String TAG = "SoHttpRequestM1";

	protected SoHttpRequestM1() {
	}
	public static SoHttpRequestM1 getInstance() {
		if (instance == null) {
			instance = new SoHttpRequestM1();
		}
		return instance;
	}

	public void request(int iShow, Context context, DataRequestM1 request, IHttpCallback callBack, ITaskListener listener, String... params) {
		// Code 2 shows a loading dialog and 3 a submitting dialog; any other value, such as 1,
		// sends without a dialog.
		switch (iShow) {
		case 2:
			this.requestShowLoading(context, request, callBack, listener, params);
			break;
		case 3:
			this.requestShowSubmitting(context, request, callBack, listener, params);
			break;
		default:
			this.requestShowNone(context, request, callBack, listener, params);
			break;
		}
	}

	private void requestShowSubmitting(Context context, DataRequestM1 request, IHttpCallback callBack, ITaskListener listener, String... params) {
		// A caller-supplied listener wins. The dialog is built only when none is given, titled
		// with the request description, or with an empty title for a null request.
		if (listener == null) {
			SubmittingDialog dialog = new SubmittingDialog(context, request == null ? "" : request.getDescription());
			listener = new TaskListener(context, dialog);
		}
		this.execute(context, request, callBack, listener, params);
	}

	private void requestShowLoading(Context context, DataRequestM1 request, IHttpCallback callBack, ITaskListener listener, String... params) {
		if (listener == null) {
			LoadingDialog dialog = new LoadingDialog(context, request == null ? "" : request.getDescription());
			listener = new TaskListener(context, dialog);
		}
		this.execute(context, request, callBack, listener, params);
	}

	private void requestShowNone(Context context, DataRequestM1 request, IHttpCallback callBack, ITaskListener listener, String... params) {
		this.execute(context, request, callBack, listener, params);
	}

	private UserInfoEntity loginUserInfoBean;

	@Override
	public void execute(Context context, DataRequestM1 _request, IHttpCallback callback, ITaskListener listener, String... params) {
		CoreHttpRequest httpRequest;
		DataRequestM1 request = null;
		try {
			// The changes below are made to the copy from clone; if cloning fails, the caller's
			// own object is modified instead.
			request = _request.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "CloneNotSupportedException,使用原请求对象DataRequestM1.");
			request = _request;
		}
		if (request == null) {
			LogUtil.v(TAG, "this request is null.");
			return;
		}
		// loginUserInfoBean is refreshed only for an Activity or GznsApplication context; for any
		// other context, the value from an earlier call stays in place.
		if (context instanceof Activity) {
			loginUserInfoBean = ((GznsApplication) (((Activity) context).getApplication())).getLoginUser();
		} else if (context instanceof GznsApplication) {
			loginUserInfoBean = ((GznsApplication) context).getLoginUser();
		}
		// The known user's account and st values, converted by StringUtil.toString and trimmed,
		// become the request's user and pass.
		if(loginUserInfoBean !=null){
			request.setUser(StringUtil.toString(loginUserInfoBean.getLoginAccount()).trim());
			request.setPass(StringUtil.toString(loginUserInfoBean.getSt()).trim());
		} else if (request.isAuthenticate()){
			// Not logged in: queue the request and open the login screen
			LogUtil.v(TAG,"需要登录："+request.isAuthenticate()+";module="+request.getModule());
			// The cloned request is queued; after login it goes through request and execute again,
			// which clone it once more and apply the new user.
			RequestConfigM1 requestConfig = new RequestConfigM1(context,request, callback, listener, params);
			SoLoginFilterM1.getInstance().check(context, requestConfig);
			return;
		}

		request.setUrl(Global.backendUrl("https://portal.example/provider/service"));
		request.setTerminal(MTerminal.getInstance(context));
		// true selects POST, so the request JSON and the first param go as post fields.
		httpRequest = CoreHttpRequestM1.requestWithURL(context, true, request, params);
		HttpTask task = new HttpTask(context, httpRequest, callback);

		// The listener is set on the task and given the task's observer, linking the two both
		// ways; without a listener, neither link is made.
		if (listener != null) {
			task.setTaskListener(listener);
			listener.setTaskObservable(task.getTaskObserver());
		}
		task.start();
	}
}
