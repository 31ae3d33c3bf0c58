/*
 * Extends the list entry, so one detail object also exposes the list fields such as title and
 * reply flag alongside its own. It has only getters, so no code here assigns any field, and every
 * value is whatever the parser wrote into the same-named field.
 */
package com.lanvevan.entity;

/**
 * 互动咨询详情（MTS_HDZX_LYXX）：列表条目的字段之外另有内容、联系方式、答复和评价；字段名即JSON键名；is_reply为“已答复”时显示答复，appraise_grade为空表示尚未评价
 */
public class HdzxDetailEntity extends HdzxListEntity {
	private String content;
	private String mobilenum;
	private String email;
	private String address;
	private String reply_content;
	private String reply_time;
	private String appraise_grade;
	private String appraise_content;

	public String getContent() {
		return content;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getReply_content() {
		return reply_content;
	}

	public String getReply_time() {
		return reply_time;
	}

	public String getAppraise_grade() {
		return appraise_grade;
	}

	public String getAppraise_content() {
		return appraise_content;
	}
}
