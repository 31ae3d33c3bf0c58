/*
 * Describes one downloadable app within a service category as mapped by Gson. Fields use their own
 * names as JSON keys, except apk_downloadUrl, which reads app_url. All values, app_order included,
 * are kept as strings, so ordering by app_order needs parsing first, since as text "10" sorts
 * before "9".
 */
package com.lanvevan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 获取应用
 * 
 */
public class ServiceCategoryAppEntity {
	private String order;
	private String category_id;// 应用分类ID
	private String app_id;// 应用ID

	private String app_name;// 应用中文名称

	private String app_pic;// 应用配图

	private String app_pic_small;// 缩略图

	private String app_package;// 应用包名

	private String app_order;// 显示顺序

	@SerializedName("app_url")
	private String apk_downloadUrl;// apk下载地址

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_pic() {
		return app_pic;
	}

	public void setApp_pic(String app_pic) {
		this.app_pic = app_pic;
	}

	public String getApp_pic_small() {
		return app_pic_small;
	}

	public void setApp_pic_small(String app_pic_small) {
		this.app_pic_small = app_pic_small;
	}

	public String getApp_package() {
		return app_package;
	}

	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}

	public String getApp_order() {
		return app_order;
	}

	public void setApp_order(String app_order) {
		this.app_order = app_order;
	}

	public String getApk_downloadUrl() {
		return apk_downloadUrl;
	}

	public void setApk_downloadUrl(String apk_downloadUrl) {
		this.apk_downloadUrl = apk_downloadUrl;
	}

	/**
	 * 运营商标：全部
	 */
	public static final String GSM_TYPE_CHINA_ALL = "0";
	/**
	 * 运营商标：移动
	 */
	public static final String GSM_TYPE_CHINA_MOBILE = "2";
	/**
	 * 运营商标：联通
	 */
	public static final String GSM_TYPE_CHINA_UNICOM = "1";
	/**
	 * 运营商标：电信
	 */
	public static final String GSM_TYPE_CHINA_TELECOM = "3";
	/**
	 * 应用标记 1 联通 2 移动 3 电信
	 */
	@SerializedName("gsm")
	private String gsm;

	/**
	 * gsm holds one of the GSM_TYPE_ constant values as a string and is compared with equals.
	 * Compare it against the constants' values, not their declaration order: "0" means all, the
	 * second constant declared is "2" and the third is "1".
	 */
	public String getGsm() {
		return gsm;
	}

	public void setGsm(String gsm) {
		this.gsm = gsm;
	}

}
