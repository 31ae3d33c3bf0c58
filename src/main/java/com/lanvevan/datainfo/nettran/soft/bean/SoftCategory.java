/*
 * Jackson-mapped app category from the server; the annotations bind JSON keys that differ from the
 * field names. With no setters, the fields are filled by the mapper's field binding.
 */
package com.lanvevan.datainfo.nettran.soft.bean;

import com.lanvevan.util.Base64Util;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 应用分类实体
 *
 */
public class SoftCategory {
	//分类ID
	@JsonProperty("id")
	private String categoryId;
	//上级分类ID
	@JsonProperty("parentid")
	private String parentId;
	//分类名称
	@JsonProperty("name")
	private String categoryName;
	//图标标识，读取时由图标地址Base64编码生成
	@JsonProperty("icon")
	private String pic_id;
	@JsonProperty("iconUrl")
	private String pic_url;
	//分类序号
	@JsonProperty("order")
	private int sort;
	//分类描述
	@JsonProperty("describe")
	private String categoryDesc;

	public String getPic_id() {
		// Recomputes the id from the icon URL on every call, overwriting whatever the "icon" key
		// supplied.
		pic_id = Base64Util.stringToBase64(getPic_url());
		return pic_id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getParentId() {
		return parentId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getPic_url() {
		return pic_url;
	}

	public int getSort() {
		return sort;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}
}
