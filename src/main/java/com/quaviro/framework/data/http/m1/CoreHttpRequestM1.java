/*
 * Builds CoreHttpRequest objects for DataRequestM1 beans. The static requestWithURL overload that
 * takes a DataRequestM1 serialises the bean to JSON and sends it as the "req" field next to an
 * "if" field, either as POST data in an HttpRequestConfig or as name-value pairs. The other
 * factories wrap a ready config in a new instance.
 */
package com.quaviro.framework.data.http.m1;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.util.json.BeanToJson;
import com.quaviro.framework.data.http.CoreHttpRequest;
import com.quaviro.framework.data.http.HttpRequestConfig;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;
import com.lanvevan.util.StringUtil;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public class CoreHttpRequestM1 extends CoreHttpRequest {
	private static String TAG = "CoreHttpRequestM1";

	/**
	 * Same as requestWithURL_2, but typed to return the CoreHttpRequest base class.
	 */
	public static CoreHttpRequest requestWithURL(Context context, HttpRequestConfig httpRequestConfig) {
		return requestWithURL_2(context, httpRequestConfig);
	}

	public CoreHttpRequestM1(Context context) {
		super(context);
	}

	public CoreHttpRequestM1(Context context, String url) {
		super(context, url);
	}

	public CoreHttpRequestM1(Context context, HttpRequestConfig httpRequestConfig) {
		super(context, httpRequestConfig);
	}

	public static CoreHttpRequestM1 requestWithURL_2(Context context, HttpRequestConfig httpRequestConfig) {
		CoreHttpRequestM1 request = new CoreHttpRequestM1(context, httpRequestConfig);
		return request;
	}

	/**
	 * httpMethod true means POST. Only the first pageIdParams entry is used, trimmed, as "if";
	 * with none given, "if" stays empty. Any exception, including a JSON serialisation failure, is
	 * printed and null is returned, so callers must expect null.
	 */
	public static CoreHttpRequest requestWithURL(Context context, boolean httpMethod, DataRequestM1 gqRequest, String... pageIdParams) {
		CoreHttpRequest request = null;
		try {
			String jsonData = BeanToJson.parseToString(gqRequest);
			String ifParam = "";
			if (pageIdParams != null && pageIdParams.length > 0)
				ifParam = StringUtil.trim(pageIdParams[0]);
			LogUtil.printInternetData(TAG, "请求:" + gqRequest.getUrl() + "?if=" + ifParam + "&req=" + jsonData);
			// The POST path keeps the request bean on the config via setRequest; the other path
			// passes only the URL and the two pairs to the superclass requestWithURL.
			if (httpMethod) {
				HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
				httpRequestConfig.setRequest(gqRequest);
				httpRequestConfig.setPost(true);
				httpRequestConfig.setUrl(gqRequest.getUrl());
				httpRequestConfig.addPostData("if", ifParam);
				httpRequestConfig.addPostData("req", jsonData);
				request = requestWithURL_2(context, httpRequestConfig);
			} else {
				NameValuePair nvp1 = new BasicNameValuePair("if", ifParam);
				NameValuePair nvp2 = new BasicNameValuePair("req", jsonData);
				request = requestWithURL(context, gqRequest.getUrl(), nvp1, nvp2);
			}
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

}
