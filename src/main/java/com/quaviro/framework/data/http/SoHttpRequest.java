package com.quaviro.framework.data.http;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.bean.DataRequest;

public abstract class SoHttpRequest<T extends DataRequest> {

	/**
	 * 请求开始时，不进行任何等待操作
	 */
	public static final int SHOW_NONE = 1;

	/**
	 * 请求开始时，显示等待进度条
	 */
	public static final int SHOW_LOADING = 2;

	/**
	 * 请求开始时，显示提交等待进度
	 */
	public static final int SHOW_SUBMITTING = 3;

	/**
	 * 执行请求
	 * 
	 * @param context
	 * @param request
	 * @param callBack
	 * @param loadTaskListener
	 * @param url
	 */
	public abstract void execute(Context context, T request, IHttpCallback callBack, ITaskListener loadTaskListener, String... url);
}
