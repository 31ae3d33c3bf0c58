/*
 * Carries one image's cache id, title, URL and description between Activities through Java
 * serialization; values are fixed at construction, since no setters exist.
 */
package com.lanvevan.datainfo.inner.sys;

import java.io.Serializable;

/**
 * 图片信息：缓存标识、标题、地址、说明。在Activity之间以Serializable传递。
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String url;
	private String desc;

	public ImageBean(String id, String title, String url, String desc) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
