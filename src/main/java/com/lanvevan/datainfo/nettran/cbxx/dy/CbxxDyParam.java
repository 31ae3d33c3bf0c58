/*
 * Subscription request parameters: the base Param plus one email address, null until the caller
 * sets it.
 */
package com.lanvevan.datainfo.nettran.cbxx.dy;

import com.quaviro.core.bean.Param;

/**
 * 网络传输——参保信息订阅
 * 
 */
public class CbxxDyParam extends Param {

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
