package com.quaviro.framework.data.http;

import com.quaviro.core.exception.SoException;

/**
 * CoreHttpRequest delivers httpComplete and httpException through its shared static Handler.
 */
public interface ICoreHttpListener {
	public void httpStart();

	/**
	 * HTTP请求发送成功
	 * 
	 * @param result
	 *            请求响应后的返回结果
	 */
	public void httpComplete(String result);

	/**
	 * HTTP请求发送失败
	 * 
	 * @param t
	 */
	public void httpException(SoException t);
}
