/*
 * Holds the five arguments of GznsHttpRequest.requestForResult, so a request held back for login
 * can be stored and later sent with the same values. Only getters and setters; nothing is checked.
 */
package com.lanvevan.common.http;

import android.content.Context;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;

/**
 * 网络请求参数配置
 *
 */
public class RequestConfig {

	/**
	 * The context stays referenced while the config waits in the login queue.
	 */
	private Context context;
	private String fi;
	private CoreRequest request;
	private BaseResultCallBack callBack;
	private Class<? extends CoreResult> resultClass;

	/**
	 * All fields stay null here, and replaying such a config passes a null context, which
	 * requestForResult ignores.
	 */
	public RequestConfig() {
	}

	public RequestConfig(Context context, String fi, CoreRequest request,
			BaseResultCallBack callBack, Class<? extends CoreResult> resultClass) {
		this.context = context;
		this.fi = fi;
		this.request = request;
		this.callBack = callBack;
		this.resultClass = resultClass;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getFi() {
		return fi;
	}

	public void setFi(String fi) {
		this.fi = fi;
	}

	public CoreRequest getRequest() {
		return request;
	}

	public void setRequest(CoreRequest request) {
		this.request = request;
	}

	public BaseResultCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(BaseResultCallBack callBack) {
		this.callBack = callBack;
	}

	public Class<? extends CoreResult> getResultClass() {
		return resultClass;
	}

	public void setResultClass(Class<? extends CoreResult> resultClass) {
		this.resultClass = resultClass;
	}
}
