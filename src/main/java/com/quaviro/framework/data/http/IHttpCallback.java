package com.quaviro.framework.data.http;

import android.content.Context;

import com.quaviro.core.exception.SoException;

/**
 * CoreHttpRequest posts callBack and error to its shared Handler's thread.
 */
public interface IHttpCallback {

	/**
	 * 执行请求结束后,返回结果数据
	 * 
	 * @param result
	 */
	public void callBack(String result);

	/**
	 * 执行请求后的异常操作
	 * 
	 * @param context
	 * @param e
	 */
	public void error(final Context context, final SoException e);

	public void cancel();

}
