/*
 * Holds a contact's OrganizationItem entries; the list is built on first add, so
 * getOrganizationItem returns null until an item is added or a list is set.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位
 */
public class OrganizationEntity {

	/* 单位条目 */
	private List<OrganizationItem> organizationItem;

	public List<OrganizationItem> getOrganizationItem() {
		return organizationItem;
	}

	public void setOrganizationItem(List<OrganizationItem> organizationItem) {
		this.organizationItem = organizationItem;
	}

	public void addOrganizationItem(OrganizationItem _organizationItem) {
		if (this.organizationItem == null) {
			this.organizationItem = new ArrayList<OrganizationItem>();
		}
		this.organizationItem.add(_organizationItem);
	}
}
