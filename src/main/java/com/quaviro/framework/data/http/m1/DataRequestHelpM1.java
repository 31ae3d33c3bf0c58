/*
 * Static entry points that subclasses use to send a DataRequestM1 through the SoHttpRequestM1
 * singleton, picking the progress display by an iShow code: 1 none, 2 a loading dialog, 3 a
 * submitting dialog.
 */
package com.quaviro.framework.data.http.m1;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.DataRequestHelp;
import com.quaviro.framework.data.http.IBaseResultCallBack;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;

public abstract class DataRequestHelpM1 extends DataRequestHelp {
	/**
	 * Any exception thrown while dispatching is only printed, so in that case this code never
	 * reaches the callback.
	 */
	protected static void request(int iShow, Context context, DataRequestM1 request, IBaseResultCallBack callBack, ITaskListener listener,String... params) {
		try {
			SoHttpRequestM1.getInstance().request(iShow, context, request, callBack, listener,params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Code 1 falls to the default branch in SoHttpRequestM1.request, which adds no dialog.
	 */
	protected static void requestShowNone(Context context, DataRequestM1 request, IBaseResultCallBack callBack, ITaskListener listener, String... params) {
		DataRequestHelpM1.request(1, context, request, callBack, listener,params);
	}
	protected static void requestShowLoading(Context context, DataRequestM1 request, IBaseResultCallBack callBack, ITaskListener listener, String... params) {
		DataRequestHelpM1.request(2, context, request, callBack, listener,params);
	}
	protected static void requestShowSubmitting(Context context, DataRequestM1 request, IBaseResultCallBack callBack, ITaskListener listener, String... params) {
		DataRequestHelpM1.request(3, context, request, callBack, listener,params);
	}

}
