/*
 * Holds category keys under which shared data is stored, per the comments: transaction categories,
 * service outlets, home apps, free personal space and weather. MYSPACE_SURPLUS and
 * LIST_MYCERT_TYPE use lower-case values, unlike the rest.
 */
package com.lanvevan.enums;

public class GznsConstant {
	/**
	 * 事务办理-事务明细的第一个分类 HashMap<String,ArrayList<ZwywByFirstCategoryEntity>> key=1分类id  category=FIRST_LEVEL_CATEGORY
	 */
	public static final String FIRST_LEVEL_CATEGORY="FIRST_LEVEL_CATEGORY";
	/**
	 * 服务网点list  ArrayList<FwwdTabEntity>  category=LIST_FWWD
	 */
	public static final String LIST_FWWD="LIST_FWWD";
	/**
	 * 首页其他应用 ArrayList<OtherAppsEntity> category=HOME_OTHER_APPS
	 */
	public static final String HOME_OTHER_APPS="HOME_OTHER_APPS";
	
	/**
	 * 个人空间剩余空间 category=MYSPACE_SURPLUS
	 */
	public static final String MYSPACE_SURPLUS="myspace_surplus";
	
	public static final String LIST_MYCERT_TYPE="list_mycert_type";
	
	/**
	 * 保存天气预报信息WEATHER_INFO  category=WEATHER_INFO
	 */
	public static final String WEATHER_INFO="WEATHER_INFO";
}
