/*
 * Keeps a contact's PhoneItem entries in a list created on the first addPhoneItem call; before
 * that, or after setPhoneItem(null), getPhoneItem returns null.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话号码
 */
public class PhoneEntity {

	/* 电话条目 */
	private List<PhoneItem> phoneItem;

	public List<PhoneItem> getPhoneItem() {
		return phoneItem;
	}

	public void setPhoneItem(List<PhoneItem> phoneItem) {
		this.phoneItem = phoneItem;
	}

	public void addPhoneItem(PhoneItem _phoneItem) {
		if (this.phoneItem == null) {
			this.phoneItem = new ArrayList<PhoneItem>();
		}
		this.phoneItem.add(_phoneItem);
	}

}
