/*
 * Read-only bean that Jackson fills from a user-profile JSON object. Because there are no setters,
 * Jackson matches each private field through its annotation key. Java field names often differ
 * from the keys, so the annotation string, not the field name, decides which JSON value lands
 * where. Renaming a field does no harm, but changing a key string breaks the mapping.
 */
package com.quaviro.gzsmwy.data.bean.user.info;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *  获取基本信息
 *
 */
public class UserInfoData {
    
    @JsonProperty("user_pk")
    private String userId;
    /**
     * Counts and times are kept as the raw JSON strings; nothing is parsed here, so a malformed
     * value is stored as it arrives.
     */
    @JsonProperty("logincount")
    private String loginCount;
    @JsonProperty("lastlogintime") 
    private String lastLoginTime;
    @JsonProperty("user_pic")
    private String user_pic;

    @JsonProperty("user_gzemail")
    private String email;
    
    @JsonProperty("salutation")
    private String nickName;
    
    @JsonProperty("registered_residence")
    private String hjxx;
    
    @JsonProperty("area")
    private String jzd;
    
    @JsonProperty("user_maritalstatus")
    private String hyzk;
    
    @JsonProperty("children")
    private String syqk;
    
    @JsonProperty("people_group")
    private String rqlb;
    
    @JsonProperty("have_job")
    private String gzqk;
    
    @JsonProperty("house")
    private String zfqk;
    
    @JsonProperty("user_phone")
    private String mobilePhone;
    
    /**
     * Both is_send_* flags land in loginMessage and bookMessage, again as strings.
     */
    @JsonProperty("is_send_sms")
    private String loginMessage;
    
    @JsonProperty("is_send_pub_sms")
    private String bookMessage;
    
    /**
     * user_phone1 maps to telePhone, separate from user_phone, which goes to mobilePhone.
     */
    @JsonProperty("user_phone1")
    private String telePhone;
    
    @JsonProperty("common_address")
    private String address;

	public String getUserId() {
		return userId;
	}

	public String getLoginCount() {
		return loginCount;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public String getEmail() {
		return email;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHjxx() {
		return hjxx;
	}

	public String getJzd() {
		return jzd;
	}

	public String getHyzk() {
		return hyzk;
	}

	public String getSyqk() {
		return syqk;
	}

	public String getRqlb() {
		return rqlb;
	}

	public String getGzqk() {
		return gzqk;
	}

	public String getZfqk() {
		return zfqk;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getLoginMessage() {
		return loginMessage;
	}

	public String getBookMessage() {
		return bookMessage;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public String getAddress() {
		return address;
	}

}
