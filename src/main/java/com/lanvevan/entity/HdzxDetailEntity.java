package com.lanvevan.entity;

/**
 * 互动咨询详情
 */
public class HdzxDetailEntity {
	private String searchno;
	private String title;
	private String type;
	private String content;
	private String mobilenum;
	private String email;
	private String address;
	private String is_reply;
	private String reply_content;
	private String reply_time;
	private String appraise_grade;
	private String appraise_content;

	public String getSearchno() {
		return searchno;
	}

	public void setSearchno(String searchno) {
		this.searchno = searchno;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getAppraise_grade() {
		return appraise_grade;
	}

	public void setAppraise_grade(String appraise_grade) {
		this.appraise_grade = appraise_grade;
	}

	public String getAppraise_content() {
		return appraise_content;
	}

	public void setAppraise_content(String appraise_content) {
		this.appraise_content = appraise_content;
	}
}
