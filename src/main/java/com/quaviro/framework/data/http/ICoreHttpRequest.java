/*
 * Defines the asynchronous request whose string result goes to an ICoreHttpListener.
 */
package com.quaviro.framework.data.http;

public interface ICoreHttpRequest {

	/**
	 * 异步HTTP请求
	 * 
	 * @param coreHttpListener
	 */
	public void startAsynRequestString(ICoreHttpListener coreHttpListener);

}
