/*
 * Callback that turns the raw response text into T through the subclass's TypeReference and hands
 * it to success, which does nothing unless overridden. A blank or unparsable body reaches success
 * as null, and a parse failure is only logged. Network failures arrive as SoException and go on as
 * a DataRequestException with the same status code and message. cancel does nothing.
 */
package com.quaviro.framework.data.http;

import android.content.Context;

import com.quaviro.core.android.util.LogUtil;
import com.quaviro.core.exception.SoException;
import com.quaviro.core.util.json.JsonToBean;
import com.quaviro.framework.data.http.exception.DataRequestException;
import com.lanvevan.util.StringUtil;

import org.codehaus.jackson.type.TypeReference;

/**
 * 请求结果回调：按getTypeReference()把返回的JSON解析成T交给success；
 * 空或无法解析的内容以null交给success，网络异常转为DataRequestException。
 */
public abstract class BaseResultCallBack<T> implements IBaseResultCallBack {

	private static final String TAG = "BaseResultCallBack";

	public abstract TypeReference<T> getTypeReference();

	/**
	 * 请求异常时调用
	 */
	public abstract void onDataRequestException(DataRequestException exception);

	public void success(T result) {
	}

	@Override
	public void callBack(String result) {
		T t = null;
		if (StringUtil.isNotBlank(result)) {
			try {
				t = JsonToBean.parseToBean(result, getTypeReference());
			} catch (Exception e) {
				LogUtil.e(TAG, "解析返回数据出错：" + e.getMessage());
			}
		}
		success(t);
	}

	@Override
	public void error(Context context, SoException e) {
		onDataRequestException(new DataRequestException(e.getStatusCode(), e.getMessage()));
	}

	@Override
	public void cancel() {
	}

}
