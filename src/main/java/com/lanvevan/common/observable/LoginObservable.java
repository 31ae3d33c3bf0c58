/*
 * Pushes the logged-in user to every registered java.util Observer; setChanged comes first, since
 * notifyObservers sends nothing otherwise.
 */
package com.lanvevan.common.observable;

import com.lanvevan.entity.UserInfoEntity;

import java.util.Observable;

/**
 * 登录成功的通知：观察者收到登录后的用户信息
 */
public class LoginObservable extends Observable {

	/**
	 * 登录成功，通知所有观察者
	 */
	public void loginSuccess(UserInfoEntity user) {
		setChanged();
		notifyObservers(user);
	}
}
