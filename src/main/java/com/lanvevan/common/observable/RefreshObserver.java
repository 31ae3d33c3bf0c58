/*
 * Callback type that RefreshObservable calls when a refresh is broadcast.
 */
package com.lanvevan.common.observable;

/**
 * 刷新通知的观察者
 */
public abstract class RefreshObserver {

	public abstract void refresh();
}
