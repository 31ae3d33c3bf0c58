/*
 * Jackson-mapped record of one application: annotated fields take the JSON key named in
 * JsonProperty, while unannotated ones such as app_ver, carrier, recommend and isGoods bind
 * through their setter names. The icon identifier is derived rather than stored: getPic_id
 * rebuilds it from the icon URL through Base64Util on every call, replacing whatever setPic_id or
 * the icon key left there. Absent int fields read as 0 and absent strings as null.
 */
package com.lanvevan.datainfo.nettran.soft.bean;

import com.lanvevan.util.Base64Util;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 应用信息实体
 *
 */
public class SoftInfo {
	//用于查询记录的ID
	@JsonProperty("id")
	private String softId;
	//图标标识，读取时由图标地址Base64编码生成
	@JsonProperty("icon")
	private String pic_id;
	@JsonProperty("categoryid")
	private String categoryId;
	/**
	 * pic_url is the input that getPic_id encodes, so changing it changes the identifier returned
	 * on the next read.
	 */
	@JsonProperty("iconUrl")
	private String pic_url;
	@JsonProperty("name")
	private String softName;
	@JsonProperty("downloadUrl")
	private String apk_downloadUrl;
	@JsonProperty("appPackage")
	private String app_package;
	/**
	 * This and the next three fields have no JsonProperty, so the JSON keys app_ver, app_pic_url,
	 * app_size and app_language fill them through their setters.
	 */
	private String app_ver;
	private String app_pic_url;
	private String app_size;
	private String app_language;
	@JsonProperty("sys_require")
	private String app_sys_require;
	/**
	 * The version code arrives as a number under app_vercode and is kept as an int, while app_ver
	 * stays a String.
	 */
	@JsonProperty("app_vercode")
	private int app_ver_code;
	
	/**
	 * An int flag separate from the String recommend field below; nothing in this class keeps the
	 * two in step.
	 */
	private int isRecommend;
	//应用对应的运营商
	private String carrier;
	//应用序号
	@JsonProperty("order")
	private int sort;
	//应用描述
	@JsonProperty("describe")
	private String softDesc;
	//应用开发商
	@JsonProperty("developers")
	private String softDeveloper;
	//应用订阅量
	@JsonProperty("subscriptionCount")
	private String subscribeCount;
	//是否推荐
	private String recommend;
    //是否精品
	private String isGoods;
	/**
	 * No JsonProperty, so it binds under the name goodsOrder and stays 0 when that key is absent.
	 */
	private int goodsOrder;
	@JsonProperty("data_version")
	private String dataVersion;
	
	/**
	 * Kept as the received String; nothing in this class reads it to decide which fields are
	 * filled.
	 */
	@JsonProperty("is_all_detail_info")
	private String isRtnAllField;
    
    /**
     * Each call overwrites pic_id with Base64Util.stringToBase64 of getPic_url(), so the same URL
     * always yields the same identifier and a stored value never survives a read; a null URL is
     * passed to Base64Util as is.
     */
    public String getPic_id() {
        pic_id=Base64Util.stringToBase64(getPic_url());
        return pic_id;
    }
    
	public String getSoftId() {
    	return softId;
    }
	public void setSoftId(String softId) {
    	this.softId = softId;
    }
	public String getCategoryId() {
    	return categoryId;
    }
	public void setCategoryId(String categoryId) {
    	this.categoryId = categoryId;
    }
	public String getSoftName() {
    	return softName;
    }
	public void setSoftName(String softName) {
    	this.softName = softName;
    }
	
	/**
	 * Whatever is stored here lasts only until the next getPic_id call replaces it.
	 */
	public void setPic_id(String pic_id) {
    	this.pic_id = pic_id;
    }
	public String getPic_url() {
    	return pic_url;
    }
	public void setPic_url(String pic_url) {
    	this.pic_url = pic_url;
    }
	public String getApk_downloadUrl() {
    	return apk_downloadUrl;
    }
	public void setApk_downloadUrl(String apk_downloadUrl) {
    	this.apk_downloadUrl = apk_downloadUrl;
    }
	public String getCarrier() {
    	return carrier;
    }
	public void setCarrier(String carrier) {
    	this.carrier = carrier;
    }
	public int getSort() {
    	return sort;
    }
	public void setSort(int sort) {
    	this.sort = sort;
    }
	public String getSoftDesc() {
    	return softDesc;
    }
	public void setSoftDesc(String softDesc) {
    	this.softDesc = softDesc;
    }
	public String getSoftDeveloper() {
    	return softDeveloper;
    }
	public void setSoftDeveloper(String softDeveloper) {
    	this.softDeveloper = softDeveloper;
    }
	public String getSubscribeCount() {
    	return subscribeCount;
    }
	public void setSubscribeCount(String subscribeCount) {
    	this.subscribeCount = subscribeCount;
    }
	
	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	
	public String getIsGoods() {
    	return isGoods;
    }

	public void setIsGoods(String isGoods) {
    	this.isGoods = isGoods;
    }

	public int getGoodsOrder() {
    	return goodsOrder;
    }

	public void setGoodsOrder(int goodsOrder) {
    	this.goodsOrder = goodsOrder;
    }

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	
	public String getApp_package() {
		return app_package;
	}

	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}

	public String getApp_ver() {
		return app_ver;
	}

	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}

	public String getApp_pic_url() {
		return app_pic_url;
	}

	public void setApp_pic_url(String app_pic_url) {
		this.app_pic_url = app_pic_url;
	}

	public String getApp_size() {
		return app_size;
	}

	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}

	public String getApp_language() {
		return app_language;
	}

	public void setApp_language(String app_language) {
		this.app_language = app_language;
	}

	public String getApp_sys_require() {
		return app_sys_require;
	}

	public void setApp_sys_require(String app_sys_require) {
		this.app_sys_require = app_sys_require;
	}

	public int getApp_ver_code() {
		return app_ver_code;
	}

	public void setApp_ver_code(int app_ver_code) {
		this.app_ver_code = app_ver_code;
	}

	public String getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public String getIsRtnAllField() {
		return isRtnAllField;
	}

	public void setIsRtnAllField(String isRtnAllField) {
		this.isRtnAllField = isRtnAllField;
	}
	
}
