/*
 * M1 request whose user, pass, module, param and terminal fields Jackson writes under those names.
 * They come on top of the JsonIgnore'd fields of DataRequest. The authenticate flag has no
 * JsonProperty, and its getter is ignored, so it stays out of the JSON.
 */
package com.quaviro.framework.data.http.m1.bean;

import com.quaviro.core.bean.MTerminal;
import com.quaviro.framework.data.http.bean.DataRequest;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * M1请求报文：{user, pass, module, param, terminal}；authenticate表示需要登录后才能发送。
 */
public class DataRequestM1<P> extends DataRequest {

	@JsonProperty("user")
	private String user;
	@JsonProperty("pass")
	private String pass;
	@JsonProperty("module")
	private String module;
	@JsonProperty("param")
	private P param;
	@JsonProperty("terminal")
	private MTerminal terminal;
	private boolean authenticate;

	@SuppressWarnings("unchecked")
	@Override
	public DataRequestM1<P> clone() throws CloneNotSupportedException {
		// Like the base clone this is shallow: the param and terminal objects stay shared with the
		// original, so changing either one changes both requests.
		return (DataRequestM1<P>) super.clone();
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setParam(P param) {
		this.param = param;
	}

	public void setTerminal(MTerminal terminal) {
		this.terminal = terminal;
	}

	@JsonIgnore
	public boolean isAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(boolean authenticate) {
		this.authenticate = authenticate;
	}

}
