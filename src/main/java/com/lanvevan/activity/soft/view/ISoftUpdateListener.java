/*
 * Callback handed to SoftUtil's remote fetches; the callers here reload from the database in
 * refresh().
 */
package com.lanvevan.activity.soft.view;

public interface ISoftUpdateListener {
	/**
	 * 刷新数据操作
	 */
	public void refresh();
}
