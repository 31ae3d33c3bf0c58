/*
 * Checked exception for failed data requests that can carry an integer status code next to the
 * usual message and cause; the int constructors chain to the plain or message constructor and then
 * store the code.
 */
package com.quaviro.framework.data.http.exception;

/**
 * 数据请求方法抛出的异常错误
 */
public class DataRequestException extends Exception {

	private static final long serialVersionUID = -2182680132256903523L;
	
	/**
	 * Stays -1 unless an int constructor or the setter supplies a code.
	 */
	private int statusCode = -1;
	
	public DataRequestException() {
		
	}

	public DataRequestException(String detailMessage) {
		super(detailMessage);
	}

	public DataRequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DataRequestException(Throwable throwable) {
		super(throwable);
	}
	
	public DataRequestException(int statusCode) {
		this();
		this.statusCode = statusCode;
	}

	public DataRequestException(int statusCode, String msg) {
		this(msg);
		this.statusCode = statusCode;
	}

	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
