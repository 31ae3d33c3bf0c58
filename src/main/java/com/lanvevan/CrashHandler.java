/*
 * Logs each uncaught throwable with its thread name, then hands it to the default handler that was
 * installed before init, or prints a Java-style trace to standard error if there was none. Only
 * the single lazily created instance is used, and it takes effect once init has run.
 */
package com.lanvevan;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录异常日志后交回原来的处理器（不结束进程，也不吞掉异常）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	/** 注册前的默认处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化：把自己设为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping a repeat init keeps the handler from saving itself as its own predecessor and
		// recursing.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "线程 " + thread.getName() + " 出现未捕获的异常", ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// 没有原来的处理器时，按Java默认的方式输出
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			ex.printStackTrace(System.err);
		}
	}
}
