/*
 * Asks each registered RefreshObserver to refresh, newest registration first, while holding the
 * observer list's lock.
 */
package com.lanvevan.common.observable;

import android.database.Observable;

/**
 * 刷新的被观察者
 */
public class RefreshObservable extends Observable<RefreshObserver> {

	/**
	 * 通知所有观察者刷新
	 */
	public void notifyRefresh() {
		synchronized (mObservers) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).refresh();
			}
		}
	}
}
