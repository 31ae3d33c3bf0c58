/*
 * Holds everything needed to replay one request later: context, request object, callback, task
 * listener and string parameters, filled by the full constructor or by the setters.
 */
package com.quaviro.framework.data.http.m0;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.IHttpCallback;
import com.quaviro.framework.data.http.m0.bean.DataRequestM0;

/**
 *   请求配置类，主要包含需要传递的参数及other参数
 */
public class RequestConfigM0 {

	//请求的显示方式（未使用）
	private int iShow;
	//请求的上下文
	private Context context;
	//请求的参数（可变参数） all string
	private String[] params;
	//请求的请求对象（对请求对象的配置）
	private DataRequestM0 request;
	//接收的回调
	private IHttpCallback httpCallback;
	//网络请求的ui阻塞
	private ITaskListener taskListener;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public RequestConfigM0() {}

	/**
	 * The params reference is kept as given, so an array passed in by the caller is shared, not
	 * copied; the display mode is not set here.
	 */
	public RequestConfigM0(Context context, DataRequestM0 request, IHttpCallback httpCallback, ITaskListener taskListener, String... params) {
		this.context = context;
		this.params = params;
		this.request = request;
		this.httpCallback = httpCallback;
		this.taskListener = taskListener;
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

	public DataRequestM0 getRequest() {
		return request;
	}

	public void setRequest(DataRequestM0 request) {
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
