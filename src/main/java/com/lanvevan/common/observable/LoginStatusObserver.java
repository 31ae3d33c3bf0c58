package com.lanvevan.common.observable;

/**
 * 登录状态变化的观察者
 */
public abstract class LoginStatusObserver {

	/**
	 * @param isLogin 当前是否已登录
	 */
	public abstract void change(boolean isLogin);
}
