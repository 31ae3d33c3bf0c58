/*
 * Response entry for the software query: Jackson maps the JSON keys isUpdate, categoryVersion,
 * categoryData and applicationData onto the four fields, and SoftResult declares arrays of this
 * type as its data.
 */
package com.lanvevan.datainfo.nettran.soft;

import com.quaviro.core.bean.Data;
import com.lanvevan.datainfo.nettran.soft.bean.SoftCategory;
import com.lanvevan.datainfo.nettran.soft.bean.SoftInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 软件数据结果对象（网络传输返回包）
 *
 */
public class SoftData extends Data {

	/**
	 * The update flag stays a String exactly as sent; nothing here turns it into a boolean.
	 */
	@JsonProperty("isUpdate")
	private String hasUpdate;
	@JsonProperty("categoryVersion")
	private String version;
	/**
	 * Each categoryData element becomes a SoftCategory and each applicationData element a
	 * SoftInfo; an absent key leaves the list null.
	 */
	@JsonProperty("categoryData")
	private List<SoftCategory> softCategoryList;
	@JsonProperty("applicationData")
	private List<SoftInfo> softInfoList;
    
    
	public String getHasUpdate() {
    	return hasUpdate;
    }
	public void setHasUpdate(String hasUpdate) {
    	this.hasUpdate = hasUpdate;
    }
	public String getVersion() {
    	return version;
    }
	public void setVersion(String version) {
    	this.version = version;
    }
	public List<SoftCategory> getSoftCategoryList() {
    	return softCategoryList;
    }
	public void setSoftCategoryList(List<SoftCategory> softCategoryList) {
    	this.softCategoryList = softCategoryList;
    }
	public List<SoftInfo> getSoftInfoList() {
    	return softInfoList;
    }
	public void setSoftInfoList(List<SoftInfo> softInfoList) {
    	this.softInfoList = softInfoList;
    }
	
}
