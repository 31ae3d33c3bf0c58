/*
 * Holds string keys for the app's tabs and sections; most values end in "_tab", but TOPAPP,
 * TOPCATE, personinfo and the two upper-case service keys do not, so each value must be matched
 * exactly as written.
 */
package com.lanvevan.enums;

/**
 * 记录ACTIVITY_TAB的索引
 */
public class ActivityTabIndex {
	public static final String TOPAPP="TOPAPP";
	public static final String TOPCATE="TOPCATE";
	public static final String BSSX="bssx_tab";
	public static final String DYFW="dyfw_tab";
	public static final String ZWYW="zwyw_tab";
	public static final String SOFT="soft_tab";
	public static final String EMAIL="email_tab";
	public static final String HOME="home_tab";
	public static final String PERSONINFO="personinfo";
	public static final String BXRX="bxrx_tab";
	public static final String MORE="more_tab";
	public static final String PERSONAL_CLOUD_SERVICE="PERSONAL_CLOUD_SERVICE";//个人云服务
	public static final String SHI_JING_DING_WEI="SHI_JING_DING_WEI";
}
