/*
 * Holds the settings for one request: the URL, a POST flag and form fields, along with a context,
 * a request bean, a listener and a result class. CoreHttpRequest reads only the URL, the POST flag
 * and the post data. The other fields are stored for callers and have plain getters and setters.
 */
package com.quaviro.core.http;

import android.content.Context;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;

import java.util.HashMap;

public class HttpRequestConfig {
	private String fi;
	private Context context;
	private CoreRequest request;
	private HttpLoadListener callBack;
	private Class<? extends CoreResult>  resultClass;
	private boolean post;
	private String url;
	/**
	 * getPostData creates this lazily, so addPostData needs no setup. As a HashMap it keeps no
	 * field order, and adding a repeated key replaces the earlier value.
	 */
	private HashMap<String, String> postData;
	
	public HttpRequestConfig() {
		super();
		
	}
	public HttpRequestConfig(Context context, String fi, CoreRequest request,
			HttpLoadListener callBack, Class<? extends CoreResult> resultClass) {
		super();
		this.context = context;
		this.fi = fi;
		this.request = request;
		this.callBack = callBack;
		this.resultClass = resultClass;
	}
	
	public void addPostData(String key, String value){
		getPostData().put(key, value);
	}
	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public CoreRequest getRequest() {
		return request;
	}
	public void setRequest(CoreRequest request) {
		this.request = request;
	}
	public HttpLoadListener getCallBack() {
		return callBack;
	}
	public void setCallBack(HttpLoadListener callBack) {
		this.callBack = callBack;
	}
	public Class<? extends CoreResult> getResultClass() {
		return resultClass;
	}
	public void setResultClass(Class<? extends CoreResult> resultClass) {
		this.resultClass = resultClass;
	}
	public boolean isPost() {
		return post;
	}
	public void setPost(boolean post) {
		this.post = post;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public HashMap<String, String> getPostData() {
		if(postData == null){
			postData = new HashMap<String, String>();
		}
		return postData;
	}
	/**
	 * Passing null clears the fields, and the next getPostData call creates a new empty map.
	 */
	public void setPostData(HashMap<String, String> postData) {
		this.postData = postData;
	}
	
	public String getFi() {
		return fi;
	}
	public void setFi(String fi) {
		this.fi = fi;
	}
	
	
}
