/*
 * Read-only list row whose five string fields are filled by the JSON parser; nothing here parses
 * the creation time or interprets the reply flag.
 */
package com.lanvevan.entity;

/**
 * 互动咨询列表条目（MTS_HDZX_MYLYLB）：字段名即JSON键名，type、is_reply为服务端给出的显示文字（如“咨询”“已答复”）
 */
public class HdzxListEntity {
	private String searchno;
	private String title;
	private String type;
	private String is_reply;
	private String created_time;

	public String getSearchno() {
		return searchno;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public String getCreated_time() {
		return created_time;
	}
}
