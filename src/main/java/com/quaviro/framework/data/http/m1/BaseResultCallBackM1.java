/*
 * Turns a DataResponse result into one of two outcomes for subclasses: the unwrapped data on
 * success, or a DataRequestException otherwise. Subclasses also supply the Jackson TypeReference
 * for DataResponse<T>.
 */
package com.quaviro.framework.data.http.m1;

import com.quaviro.framework.data.http.BaseResultCallBack;
import com.quaviro.framework.data.http.exception.DataRequestException;
import com.quaviro.framework.data.http.m1.bean.DataResponse;

import org.codehaus.jackson.type.TypeReference;

public abstract class BaseResultCallBackM1<T> extends BaseResultCallBack<DataResponse<T>> {

	@Override
	public abstract TypeReference<DataResponse<T>> getTypeReference();

	@Override
	public void success(DataResponse<T> result) {
		deal(result);
	}

	/**
	 * A null result becomes stat -1 with message "error."; a result whose isSuccess is false
	 * passes its own stat and msg into the exception.
	 */
	private void deal(DataResponse<T> result) {
		if (result != null) {
			if (result.isSuccess()) {
				onSuccess(result.getData());
			} else {
				onDataRequestException(new DataRequestException(result.getStat(), result.getMsg()));
			}
		} else {
			onDataRequestException(new DataRequestException(-1, "error."));
		}
	}

	public abstract void onSuccess(T data);

	/**
	 * 请求异常时调用
	 * 
	 * @param exception
	 *            数据请求异常
	 */
	@Override
	public abstract void onDataRequestException(DataRequestException exception);

}
