/*
 * Holds a label and a URL as a plain mutable bean, with one getter and one setter for each.
 */
package com.lanvevan.entity.wab;

/**
 * 网址条目
 */
public class WebsiteItem {
	private String label;
	private String url;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
