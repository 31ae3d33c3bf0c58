/*
 * Checked exception that carries an HTTP status code, or -1 when it is built from another
 * throwable. Wrapping an SoException copies its code, so the status survives rewrapping.
 */
package com.quaviro.core.exception;

/**
 * 网络请求异常：HTTP返回非200时带状态码，其他异常包装为原因
 */
public class SoException extends Exception {

	private static final long serialVersionUID = 4263781946823516727L;

	/**
	 * -1 means no status code was given.
	 */
	private int statusCode = -1;

	public SoException(Throwable throwable) {
		super(throwable);
		if (throwable instanceof SoException) {
			this.statusCode = ((SoException) throwable).getStatusCode();
		}
	}

	public SoException(int statusCode) {
		super("HTTP " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

}
