/*
 * Singleton that runs DataRequestM0 requests as HttpTasks, choosing by a show code whether a
 * loading dialog, a submitting dialog or nothing blocks the UI. request dispatches to one of three
 * private helpers, each ending in execute, which copies the request, records the logged-in user
 * from the application, builds a POST CoreHttpRequest and starts the task.
 */
package com.quaviro.framework.data.http.m0;

import android.app.Activity;
import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.task.HttpTask;
import com.quaviro.core.task.ITaskListener;
import com.quaviro.core.task.dialog.LoadingDialog;
import com.quaviro.core.task.dialog.SubmittingDialog;
import com.quaviro.core.task.listener.TaskListener;
import com.quaviro.framework.data.http.CoreHttpRequest;
import com.quaviro.framework.data.http.IHttpCallback;
import com.quaviro.framework.data.http.SoHttpRequest;
import com.quaviro.framework.data.http.m0.bean.DataRequestM0;
import com.lanvevan.GznsApplication;
import com.lanvevan.entity.UserInfoEntity;

/**
 * 
 *  http请求的调用类方法
 * 
 */
public class SoHttpRequestM0 extends SoHttpRequest<DataRequestM0> {

	private String TAG = "SoHttpRequestM0";
	
	/**
	 * Created lazily on the first getInstance call and then reused for all requests.
	 */
	private static SoHttpRequestM0 instance;

	/**
	 * Overwritten by every execute whose context is an Activity or the application; other contexts
	 * leave the previous user in place.
	 */
	private UserInfoEntity loginUserInfoBean;
	
	protected SoHttpRequestM0() {}
	
	public static SoHttpRequestM0 getInstance() {
		if(instance == null) {
			instance = new SoHttpRequestM0();
		}
		return instance;
	}
	
	/**
	 * 请求分发
	 * @param show
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param taskListener
	 * @param params
	 */
	public void request(int show, Context context, DataRequestM0 dataRequest, IHttpCallback callBack, ITaskListener taskListener, String... params) {
		// For example, show 2 gives a loading dialog and 3 a submitting dialog, while 1 or any
		// other value goes to requestShowNone, which drops the taskListener argument.
		switch(show) {
			case 2:
				requestShowLoading(context, dataRequest, callBack, taskListener, params);
				break;
			case 3:
				requestShowSubmitting(context, dataRequest, callBack, taskListener, params);
				break;
			default:
				requestShowNone(context, dataRequest, callBack, params);
				break;
		}
	}

	/**
	 * 显示提交中对话框
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param taskListener
	 * @param params
	 */
	private  void requestShowSubmitting(Context context, DataRequestM0 dataRequest, IHttpCallback callBack, ITaskListener taskListener, String... params) {
		// A caller-supplied listener is used as is; only when none is given is a dialog built,
		// titled with the request description or an empty string.
		if(taskListener == null) {
			SubmittingDialog submittingDialog = new SubmittingDialog(context, dataRequest==null?"":dataRequest.getDescription());
			taskListener = new TaskListener(context, submittingDialog);
		}
		execute(context, dataRequest, callBack, taskListener, params);
	}

	/**
	 * 显示加载中对话框
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param taskListener
	 * @param params
	 */
	private void requestShowLoading(Context context, DataRequestM0 dataRequest, IHttpCallback callBack, ITaskListener taskListener, String... params) {
		if(taskListener == null) {
			LoadingDialog loadingDialog = new LoadingDialog(context, dataRequest==null?"":dataRequest.getDescription());
			taskListener = new TaskListener(context, loadingDialog);
		}
		execute(context, dataRequest, callBack, taskListener, params);
	}

	/**
	 * 直接通信，不需要显示文字
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param params
	 */
	private void requestShowNone(Context context, DataRequestM0 dataRequest, IHttpCallback callBack, String... params) {
		execute(context, dataRequest, callBack, null, params);
	}

	@Override
	public void execute(Context context, DataRequestM0 _dataRequest, IHttpCallback callBack, ITaskListener taskListener, String... params) {
		DataRequestM0 dataRequest = null;
		//复制请求对象，防止对原请求对象的修改影响本次请求
		try {
			// The task works on a copy, so later changes to the caller's object do not alter this
			// request; if cloning is unsupported the original is used.
			dataRequest = _dataRequest.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "CloneNotSupportedException,使用原请求对象DataRequestM0.");
			dataRequest = _dataRequest;
		}
		//请求对象为null直接返回
		if(dataRequest == null) {
			LogUtil.v(TAG, "this request is null.");
			return ;
		}
		if(context instanceof Activity) {
			loginUserInfoBean = ((GznsApplication)((Activity)context).getApplication()).getLoginUser();
		}else if(context instanceof GznsApplication) {
			loginUserInfoBean = ((GznsApplication)context).getLoginUser();
		}
		// Always built as POST from the request's own parameters; the params varargs are not
		// passed on.
		CoreHttpRequest httpRequest = CoreHttpRequestM0.requestWithURL(context, true, dataRequest);
		HttpTask task = new HttpTask(context, httpRequest, callBack);
		//设置阻塞ui的任务监听
		if(taskListener != null) {
			task.setTaskListener(taskListener);
			taskListener.setTaskObservable(task.getTaskObserver());
		}
		task.start();
	}


}
