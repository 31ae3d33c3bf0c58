/*
 * Mutable pair of a module name and a flag saying whether that module needs authentication; it is
 * either built empty and filled by setters, or built with both values at once.
 */
package com.lanvevan.datainfo.inner.sys;

public class SysModule {
	private String moduleName;
	private boolean authenticate;

	public SysModule() {
	}

	/**
	 * 
	 * @param moduleName 模块名称
	 * @param authenticate 是否需要认证
	 */
	public SysModule(String moduleName, boolean authenticate) {
		this.moduleName = moduleName;
		this.authenticate = authenticate;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public boolean isAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(boolean authenticate) {
		this.authenticate = authenticate;
	}
}
