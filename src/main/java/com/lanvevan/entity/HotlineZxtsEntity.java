/*
 * Holds one row of the complaint-hotline list as read by Gson. id comes from the JSON key
 * hotline_slbh_seq and the_url from url, while order, topic, deal_state and publish_time use their
 * own field names as keys. The getters and setters apply no checks, so absent keys leave the
 * fields null.
 */
package com.lanvevan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 服务热线-我要投诉
 *
 */
public class HotlineZxtsEntity {
	@SerializedName("hotline_slbh_seq")
	private String id;

	private String order;
	private String topic;// 主题

	private String deal_state;// 处理状态

	private String publish_time; // 发起时间

	@SerializedName("url")
	private String the_url; // 链接地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getDeal_state() {
		return deal_state;
	}

	public void setDeal_state(String deal_state) {
		this.deal_state = deal_state;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getThe_url() {
		return the_url;
	}

	public void setThe_url(String the_url) {
		this.the_url = the_url;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
