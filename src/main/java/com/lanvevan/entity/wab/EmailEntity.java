/*
 * Holds a contact's EmailItem entries in a lazily created list, so getEmailItem returns null until
 * an item is added or a list is set.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱
 */
public class EmailEntity {

	/* 邮箱条目 */
	private List<EmailItem> emailItem;

	public List<EmailItem> getEmailItem() {
		return emailItem;
	}

	public void setEmailItem(List<EmailItem> emailItem) {
		this.emailItem = emailItem;
	}

	public void addEmailItem(EmailItem _emailItem) {
		if (this.emailItem == null) {
			this.emailItem = new ArrayList<EmailItem>();
		}
		this.emailItem.add(_emailItem);
	}
}
