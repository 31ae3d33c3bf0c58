/*
 * Plain holder for one category row plus the apps grouped under it. The app list stays null until
 * the first addSoftInfoTable call, so callers of getSoftInfoTableList must handle null for a
 * category with no apps. The list returned is the internal one itself, so changes made through it
 * show up here.
 */
package com.lanvevan.db.table;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the soft_category table, with the apps of the category gathered under it.
 */
public class SoftCategoryTable {
	private int autoId;
	private String categoryId;
	private String parentId;
	private String categoryName;
	private String picId;
	private String picUrl;
	private int sort;
	private String categoryDesc;
	/**
	 * 该分类下的应用，添加第一个时创建
	 */
	private List<SoftInfoTable> softInfoTableList;
	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getPicId() {
		return picId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public List<SoftInfoTable> getSoftInfoTableList() {
		return softInfoTableList;
	}
	public void addSoftInfoTable(SoftInfoTable softInfoTable) {
		// Lazy creation leaves app-less categories without a list; duplicates are not checked, so
		// adding the same app twice stores it twice.
		if (softInfoTableList == null) {
			softInfoTableList = new ArrayList<SoftInfoTable>();
		}
		softInfoTableList.add(softInfoTable);
	}
}
