/*
 * Runs each request on a client newly obtained from CommonHttpReq.getNewHttpClient, after setting
 * both the connection timeout and the socket read timeout to 30000 ms. The context argument is not
 * used, and the caller must read the returned response's entity.
 */
package com.quaviro.core.http;

import android.content.Context;

import com.lanvevan.util.CommonHttpReq;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 执行HTTP请求：每次新建客户端（CommonHttpReq.getNewHttpClient），连接和读取超时各30秒。
 * 响应体由调用方读取。
 */
public class CoreHttpClient {

	private static final int TIMEOUT = 30000;

	public static HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
		HttpClient httpClient = CommonHttpReq.getNewHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		return httpClient.execute(request);
	}

}
