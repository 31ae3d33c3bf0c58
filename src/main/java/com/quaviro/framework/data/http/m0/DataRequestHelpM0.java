package com.quaviro.framework.data.http.m0;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.DataRequestHelp;
import com.quaviro.framework.data.http.IBaseResultCallBack;
import com.quaviro.framework.data.http.m0.bean.DataRequestM0;

public abstract class DataRequestHelpM0 extends DataRequestHelp {

	/**
	 * show picks the dialog: 2 shows loading, 3 shows submitting, and any other value sends with
	 * no dialog. Exceptions are printed and swallowed, so callers get no signal.
	 */
	protected static void request(int show, Context context, DataRequestM0 dataRequest, IBaseResultCallBack callBack, ITaskListener taskListener, String... params) {
		try {
			SoHttpRequestM0.getInstance().request(show, context, dataRequest, callBack, taskListener, params);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接通信，不需要显示文字
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param taskListener
	 * @param params
	 */
	protected static void requestShowNone(Context context, DataRequestM0 dataRequest, IBaseResultCallBack callBack, ITaskListener taskListener, String... params) {
		// Code 1 falls to the default branch in SoHttpRequestM0, so a taskListener passed here is
		// not used.
		request(1, context, dataRequest, callBack, taskListener, params);
	}
	
	/**
	 * 加载
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param taskListener
	 * @param params
	 */
	protected static void requestShowLoading(Context context, DataRequestM0 dataRequest, IBaseResultCallBack callBack, ITaskListener taskListener, String... params) {
		// A null taskListener gets a LoadingDialog titled with the request description.
		request(2, context, dataRequest, callBack, taskListener, params);
	}
	
	/**
	 * 修改提交
	 * @param context
	 * @param dataRequest
	 * @param callBack
	 * @param taskListener
	 * @param params
	 */
	protected static void requestShowSubmitting(Context context, DataRequestM0 dataRequest, IBaseResultCallBack callBack, ITaskListener taskListener, String... params) {
		request(3, context, dataRequest, callBack, taskListener, params);
	}

}
