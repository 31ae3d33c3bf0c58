/*
 * Groups a contact's address items; the list is created on the first add, so getAddressItem
 * returns null until then.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址
 */
public class AddressEntity {

	/* 地址条目 */
	private List<AddressItem> addressItem;

	public List<AddressItem> getAddressItem() {
		return addressItem;
	}

	public void addAddressItem(AddressItem _addressItem) {
		if (this.addressItem == null) {
			this.addressItem = new ArrayList<AddressItem>();
		}
		this.addressItem.add(_addressItem);
	}
}
