/*
 * Keeps a contact's WebsiteItem entries; addWebsiteItem creates the list when it is null, so adds
 * work even after setWebsiteItem(null), while the getter may still return null.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址
 */
public class WebsiteEntity {

	/* 网址条目 */
	private List<WebsiteItem> websiteItem;

	public List<WebsiteItem> getWebsiteItem() {
		return websiteItem;
	}

	public void setWebsiteItem(List<WebsiteItem> websiteItem) {
		this.websiteItem = websiteItem;
	}

	public void addWebsiteItem(WebsiteItem _websiteItem) {
		if (this.websiteItem == null) {
			this.websiteItem = new ArrayList<WebsiteItem>();
		}
		this.websiteItem.add(_websiteItem);
	}
}
