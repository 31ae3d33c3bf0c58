/*
 * Request parameters for fetching recommended apps, sending the locally held category version
 * under the JSON key "version" through Jackson.
 */
package com.lanvevan.datainfo.nettran.soft;

import com.quaviro.core.bean.Param;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取三方推荐应用列表接口Param
 */
public class SoftParam extends Param {
	/**
	 * 本地已有的分类数据版本号，没有时为空串
	 */
	@JsonProperty("version")
	private String version;

	public void setVersion(String version) {
		this.version = version;
	}
}
