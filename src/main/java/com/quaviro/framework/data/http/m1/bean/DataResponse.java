/*
 * Generic M1 response that Jackson reads into stat, msg and data. isSuccess is true only when stat
 * is 1, and a missing stat stays 0, which counts as failure.
 */
package com.quaviro.framework.data.http.m1.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * M1响应报文：{"stat":1,"msg":"…","data":T}，stat为1表示成功。
 */
public class DataResponse<T> {

	@JsonProperty("stat")
	private int stat;
	@JsonProperty("msg")
	private String msg;
	@JsonProperty("data")
	private T data;

	public int getStat() {
		return stat;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		return 1 == stat;
	}

}
