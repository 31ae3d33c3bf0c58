/*
 * Forwards each call unchanged to com.quaviro.core.http.CoreHttpClient, so the same fresh client
 * and 30-second timeouts apply.
 */
package com.quaviro.framework.data.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 执行HTTP请求，与com.quaviro.core.http.CoreHttpClient相同
 */
public class CoreHttpClient {

	public static HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
		return com.quaviro.core.http.CoreHttpClient.execute(context, request);
	}

}
