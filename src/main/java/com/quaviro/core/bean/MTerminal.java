/*
 * Describes the calling client: the app version name and the platform, serialized by Jackson as
 * sversion and platform. One shared instance is created lazily and handed to each new CoreRequest.
 */
package com.quaviro.core.bean;

import android.content.Context;

import com.quaviro.core.android.util.PackageManagerUtil;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 请求终端
 * 
 */
public class MTerminal {

	@JsonProperty("sversion")
	private String sversion;
	@JsonProperty("platform")
	private MTPlatform platform;
	@JsonIgnore(true)
	private static MTerminal instance;


	public static MTerminal getInstance(Context ctx){
		// The Context only matters on the first call. Later calls ignore ctx and return the
		// existing instance.
		if(instance == null){
			instance = new MTerminal(ctx);
		}
		return instance;
	}

	/**
	 * @param ctx 主调用页面
	 */
	public MTerminal(Context ctx) {
		super();
		this.sversion = PackageManagerUtil.getVersionName(ctx);
		this.platform = MTPlatform.getInstance();
		
	}

	public MTPlatform getPlatform() {
		return platform;
	}

	public void setPlatform(MTPlatform platform) {
		this.platform = platform;
	}

	public String getSversion() {
		return sversion;
	}

	public void setSversion(String sversion) {
		this.sversion = sversion;
	}

	
	
}
