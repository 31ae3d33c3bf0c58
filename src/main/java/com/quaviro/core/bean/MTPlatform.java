/*
 * Lazily created single instance that carries a fixed platform name and the device's Android
 * release. Jackson serializes them under name and pversion.
 */
package com.quaviro.core.bean;

import android.os.Build;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 请求终端的平台信息
 */
public class MTPlatform {

	@JsonProperty("name")
	private String name = "Android Mobile OS";
	@JsonProperty("pversion")
	private String pversion = Build.VERSION.RELEASE;
	private static MTPlatform instance;

	public static MTPlatform getInstance() {
		if (instance == null) {
			instance = new MTPlatform();
		}
		return instance;
	}

}
