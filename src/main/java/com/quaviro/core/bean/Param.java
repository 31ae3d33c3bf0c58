/*
 * Base for request parameters whose range fields are boxed Integers. They stay null, and are left
 * out of the JSON, until a setter is called; after that the value is always written, even 0.
 */
package com.quaviro.core.bean;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 请求参数基类，作为CoreRequest的param发送。
 * 分页起止序号（从1开始，含两端）只在设置后才写入请求，未设置时由服务端取默认范围。
 */
public abstract class Param {

	@JsonProperty("sindex")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	private Integer sindex;
	@JsonProperty("eindex")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	private Integer eindex;

	public void setSindex(int sindex) {
		this.sindex = sindex;
	}

	public void setEindex(int eindex) {
		this.eindex = eindex;
	}

}
