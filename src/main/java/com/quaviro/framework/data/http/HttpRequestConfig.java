/*
 * Holds what CoreHttpRequest needs for one request: target URL, form fields, POST flag, an
 * optional DataRequest whose isUpload selects a multipart upload, and a Context. The fields are
 * plain mutable properties. postData is created on first access, so addPostData and getPostData
 * never see null.
 */
package com.quaviro.framework.data.http;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.framework.data.http.bean.DataRequest;

import java.util.HashMap;

/**
 * HTTP请求配置
 * 
 * 
 * 功能说明：用于封装请求参数等通用信息
 * 
 */
public class HttpRequestConfig {
	private String						url;								// 请求路径
	private HashMap<String, String>		postData;							// HTTP请求参数
	/**
	 * Defaults to false, so a config sends a GET until setPost(true).
	 */
	private boolean						isPost;								// HTTP请求方式
	private DataRequest					request;

	private Context						context;

	/**
	 * @Title HttpRequestConfig
	 * @Description: 构建一个请求配置类
	 */
	public HttpRequestConfig() {

	}

	public HttpRequestConfig(Context context, DataRequest request) {
		this.context = context;
		this.request = request;

	}

	public void addPostData(String key, String value) {
		this.getPostData().put(key, value);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DataRequest getRequest() {
		return request;
	}

	public void setRequest(DataRequest request) {
		this.request = request;
	}

	public boolean isPost() {
		return isPost;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Even after setPostData(null), the next call creates a fresh empty map.
	 */
	public HashMap<String, String> getPostData() {
		if (postData == null) {
			postData = new HashMap<String, String>();
		}
		return postData;
	}

	public void setPostData(HashMap<String, String> postData) {
		this.postData = postData;
	}

	/**
	 * The form fields are logged only for POST, since GET does not send them.
	 */
	public void print() {
		LogUtil.i(isPost() ? "post" : "get");
		LogUtil.i("请求地址：" + getUrl());

		if (isPost()) {
			LogUtil.i("post请求参数：" + getPostData());
		}
	}

}
