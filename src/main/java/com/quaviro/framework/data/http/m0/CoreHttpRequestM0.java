/*
 * Builds a CoreHttpRequest from a DataRequestM0 by reading its SoParameters and passing them to
 * the inherited requestWithURL overloads, either as form data on an HttpRequestConfig marked POST
 * or as name/value pairs with the request URL. Parameters whose value is blank are logged and not
 * sent.
 */
package com.quaviro.framework.data.http.m0;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.framework.data.http.CoreHttpRequest;
import com.quaviro.framework.data.http.HttpRequestConfig;
import com.quaviro.framework.data.http.m0.bean.DataRequestM0;
import com.quaviro.framework.data.http.m0.bean.SoParameters;
import com.lanvevan.util.StringUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CoreHttpRequestM0 extends CoreHttpRequest {

	private static String TAG = "CoreHttpRequestM0";
	
	public CoreHttpRequestM0(Context context) {
		super(context);
	}

	/**
	 * @param url
	 */
	public CoreHttpRequestM0(Context context, String url) {
		super(context, url);
	}
	
	/**
	 * @param context
	 * @param httpRequestConfig
	 */
	public CoreHttpRequestM0(Context context, HttpRequestConfig httpRequestConfig) {
		super(context, httpRequestConfig);
	}

	/**
	 * 根据请求对象创建请求，post为true时以post发送，否则以get参数发送</br>
	 * 
	 * @param context
	 * @param post
	 * @param dataRequest
	 * @param parameters
	 * @return
	 */
	public static CoreHttpRequest requestWithURL(Context context, boolean post, DataRequestM0 dataRequest, String... parameters) {
		CoreHttpRequest request = null;
		try {
			// Each parameter is read by index for its key, then its value is fetched by that key.
			SoParameters soParameters = dataRequest.getParam();
			if(post) {
				HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
				// The config carries the request object, the POST flag and the URL, so the
				// config-based overload needs nothing else.
				httpRequestConfig.setRequest(dataRequest);
				httpRequestConfig.setPost(true);
				httpRequestConfig.setUrl(dataRequest.getUrl());
				String _key = null, _value = null;
				for(int loc=0;loc<soParameters.size();loc++) {
					_key = soParameters.getKey(loc);
					_value = soParameters.getValue(_key);
					if(StringUtil.isNotBlank(_value) && StringUtil.isNotBlank(_value)) {
						httpRequestConfig.addPostData(_key, _value);
					}else {
						LogUtil.i(TAG, "key:"+_key+" 's value is null");
					}
				}
				request = requestWithURL(context, httpRequestConfig);
			}else {
				// The array has one slot per parameter, and a blank value leaves its slot null, so
				// with keys a, b, c and b blank the array is [a, null, c].
				NameValuePair[] nameValuePairs = new NameValuePair[soParameters.size()];
				String _key = null, _value = null;
				for(int loc=0;loc<soParameters.size();loc++) {
					_key = soParameters.getKey(loc);
					_value = soParameters.getValue(_key);
					if(StringUtil.isNotBlank(_value) && StringUtil.isNotBlank(_value)) {
						nameValuePairs[loc] = new BasicNameValuePair(_key, _value);
					}else {
						LogUtil.i(TAG, "key:"+_key+" 's value is null");
					}
				}
				request = requestWithURL(context, dataRequest.getUrl(), nameValuePairs);
			}
		}catch (Exception e) {
			// Any exception, for example from a null dataRequest, is printed and swallowed, and
			// null is returned, so callers must check the result.
			e.printStackTrace();
		}
		return request;
	}

}
