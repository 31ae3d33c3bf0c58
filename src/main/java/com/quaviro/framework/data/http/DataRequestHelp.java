package com.quaviro.framework.data.http;

/**
 * 封装用户对于此次请求的需要进行的操作
 * 
 */
public class DataRequestHelp {
	/**
	 * 请求开始时，不进行任何等待操作
	 */
	public static final int SHOW_NONE = 1;

	/**
	 * 请求开始时，显示等待进度条
	 */
	public static final int SHOW_LOADING = 2;

	/**
	 * 请求开始时，显示提交等待进度
	 */
	public static final int SHOW_SUBMITTING = 3;

}
