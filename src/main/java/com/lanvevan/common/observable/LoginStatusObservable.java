/*
 * Passes the current login state to each registered observer, newest first, under the list's lock;
 * counting down lets an observer unregister itself mid-loop.
 */
package com.lanvevan.common.observable;

import android.database.Observable;

/**
 * 登录状态的被观察者
 */
public class LoginStatusObservable extends Observable<LoginStatusObserver> {

	/**
	 * 把当前登录状态通知所有观察者
	 */
	public void notifyChange(boolean isLogin) {
		synchronized (mObservers) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).change(isLogin);
			}
		}
	}
}
