/*
 * Holds everything needed to replay one DataRequestM1 call later: context, request, callback, task
 * listener and extra params. SoHttpRequestM1 builds one when a request needs login, and
 * SoLoginFilterM1 queues it and reads the fields back to resend the request once a user logs in.
 */
package com.quaviro.framework.data.http.m1;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.IHttpCallback;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;

public class RequestConfigM1 {
	private Context context;
	private String[] params;
	private DataRequestM1 request;
	private ITaskListener taskListener;
	private IHttpCallback httpCallback;
	private int iShow;

	public RequestConfigM1(){}

	/**
	 * The varargs array is stored as given, so its first element still becomes the "if" value when
	 * the request is replayed.
	 */
	public RequestConfigM1(Context context, DataRequestM1 _dataRequest, IHttpCallback _httpCallback, ITaskListener _listener, String... _params) {
		this.context = context;
		this.params = _params;
		this.request = _dataRequest;
		this.httpCallback = _httpCallback;
		this.taskListener = _listener;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	public DataRequestM1 getRequest() {
		return request;
	}

	public void setRequest(DataRequestM1 request) {
		this.request = request;
	}

	public IHttpCallback getHttpCallback() {
		return httpCallback;
	}

	public void setHttpCallback(IHttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

	public ITaskListener getTaskListener() {
		return taskListener;
	}

	public void setTaskListener(ITaskListener taskListener) {
		this.taskListener = taskListener;
	}
}
