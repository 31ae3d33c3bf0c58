/*
 * Deprecated Jackson-mapped holder for subscribed categories and apps, taking two counts and two
 * lists from separate JSON keys.
 */
package com.lanvevan.datainfo.nettran.soft.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 已订阅的应用信息结果实体
 *
 */
@Deprecated
public class SoftBean {

	//已订阅分类数量
	@JsonProperty("category_size")
	private int subscribeCategorySize;
	//已订阅应用数量
	@JsonProperty("subscribe_size")
	private int subscribeInfoSize;
	
	//已订阅分类列表
	@JsonProperty("subscribe_category")
	private List<SoftCategory> subscribeCategoryList;
	//已订阅信息列表
	@JsonProperty("subscribe_list")
	private List<SoftInfo> subscribeInfoList;
	
	/**
	 * Returns the list object itself, which is null until set or read from subscribe_category.
	 */
	public List<SoftCategory> getSubscribeCategoryList() {
    	return subscribeCategoryList;
    }
	
	public void setSubscribeCategoryList(List<SoftCategory> subscribeCategoryList) {
    	this.subscribeCategoryList = subscribeCategoryList;
    }
	
	public List<SoftInfo> getSubscribeInfoList() {
    	return subscribeInfoList;
    }
	
	public void setSubscribeInfoList(List<SoftInfo> subscribeInfoList) {
    	this.subscribeInfoList = subscribeInfoList;
    }

	/**
	 * The count comes straight from category_size and is not derived from subscribeCategoryList,
	 * so the two can disagree, for example a count of 3 alongside a list of 2.
	 */
	public int getSubscribeCategorySize() {
    	return subscribeCategorySize;
    }

	public void setSubscribeCategorySize(int subscribeCategorySize) {
    	this.subscribeCategorySize = subscribeCategorySize;
    }

	public int getSubscribeInfoSize() {
    	return subscribeInfoSize;
    }

	public void setSubscribeInfoSize(int subscribeInfoSize) {
    	this.subscribeInfoSize = subscribeInfoSize;
    }
	
}
