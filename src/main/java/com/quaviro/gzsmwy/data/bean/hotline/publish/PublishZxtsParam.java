/*
 * Carries the fields of an online complaint submission; each public String is mapped by Jackson to
 * the JSON key named in its annotation.
 */
package com.quaviro.gzsmwy.data.bean.hotline.publish;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *	12345网上直传-投诉
 *
 */
public class PublishZxtsParam {
	
	/**
	 * String values for the ispublic field, sent as text rather than as a boolean.
	 */
	public static final String ispublic_yes="1";
	public static final String ispublic_no="0";

	@JsonProperty("category")
	public String category;
	
	@JsonProperty("subject")
	public String subject;
	
	@JsonProperty("makeContent")
	public String makeContent;
	
	@JsonProperty("userSex")
	public String userSex;
	
	@JsonProperty("ispublic")
	public String ispublic;
	
	@JsonProperty("ftype")
	public String ftype;
	
	@JsonProperty("makeName")
	public String makeName;
	
	@JsonProperty("makePhone")
	public String makePhone;
	
	@JsonProperty("makeMail")
	public String makeMail;
	
	@JsonProperty("sort")
	public String sort;

}
