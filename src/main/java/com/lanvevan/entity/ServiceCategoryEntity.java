/*
 * Mutable holder for one category's id, name and picture string, each with a plain getter and
 * setter and no checks, so any of them may be null.
 */
package com.lanvevan.entity;

/**
 * 便民服务二级类目
 * 
 */
public class ServiceCategoryEntity {
	private String category_id;// 类目ID

	private String category_name;// 类目名称

	private String category_pic;// 类目配图

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_pic() {
		return category_pic;
	}

	public void setCategory_pic(String category_pic) {
		this.category_pic = category_pic;
	}
}
