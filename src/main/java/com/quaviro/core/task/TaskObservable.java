/*
 * Observable of TaskObserver.
 */
package com.quaviro.core.task;

import android.database.Observable;

/**
 * 任务被观察者：取消任务时通知所有已注册的TaskObserver
 */
public class TaskObservable extends Observable<TaskObserver> {

	public void notifyCancel() {
		synchronized (mObservers) {
			// Walking backwards, while holding the list's lock, means an observer that unregisters
			// itself in onCancel does not make the loop skip the next one.
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onCancel();
			}
		}
	}

}
