/*
 * Collects InstantMessageItem entries for one contact; the list is created on the first
 * addInstantMessageItem call, so the getter returns null until then or until a list is set.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通讯
 */
public class InstantMessageEntity {

	/* 通讯条目 */
	private List<InstantMessageItem> instantMessageItem;

	public List<InstantMessageItem> getInstantMessageItem() {
		return instantMessageItem;
	}

	public void setInstantMessageItem(List<InstantMessageItem> instantMessageItem) {
		this.instantMessageItem = instantMessageItem;
	}

	public void addInstantMessageItem(InstantMessageItem _instantMessageItem) {
		// A list passed to the setter is kept as given, so later adds append to that same list.
		if (this.instantMessageItem == null) {
			this.instantMessageItem = new ArrayList<InstantMessageItem>();
		}
		this.instantMessageItem.add(_instantMessageItem);
	}
}
