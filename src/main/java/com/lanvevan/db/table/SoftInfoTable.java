/*
 * Names the soft_info table and its columns as string constants, and carries one row of it as a
 * mutable bean. The outer constants hold the table name, 1/0 values for the collection and
 * recommend flags, and string carrier codes. The nested Field class holds the column names. The
 * bean fields mirror those columns under a mix of camelCase and underscore names. Each field is
 * read and written only through a plain getter and setter, with no checks or derived values.
 */
package com.lanvevan.db.table;

public class SoftInfoTable {
	/**
	 * Table name; the columns of this table are named by the constants in Field.
	 */
	public static final String TABLE_NAME="soft_info";
	
	/**
	 * Flag values for is_collection. They are ints, so they compare directly with the int
	 * is_collection field and its getter.
	 */
	public static final int IS_COLLECTION_YES=1;
	public static final int IS_COLLECTION_NO=0;
	
	/**
	 * Flag values for the int is_recommend field. The separate recommend field is a String, so
	 * these constants do not match its type.
	 */
	public static final int IS_RECOMMEND_YES=1;
	public static final int IS_RECOMMEND_NO=0;
	
	
	/**
	 * Carrier codes are Strings rather than ints, so comparing them with the String carrier field
	 * needs equals, not ==. CARRIER_TYPE_SPLIT is a comma kept beside them.
	 */
	public static final String CARRIER_TYPE_NO_SIMCARD="9";
	public static final String CARRIER_TYPE_CHINA_MOBILE="2";
	public static final String CARRIER_TYPE_CHINA_UNICOM="1";
	public static final String CARRIER_TYPE_CHINA_TELECOM="3";
	public static final String CARRIER_TYPE_CHINA_ALL="0";
	public static final String CARRIER_TYPE_SPLIT=",";
	//自定义字段-软件表
	public  static class Field {
		 /**
		  * Column names as stored. Several differ from the bean's field names: APK_URL is the
		  * column apk_download_url while the bean holds it in apkUrl, and PIC_URL and APP_PIC_URL
		  * are two distinct columns.
		  */
		 public static final String AUTO_ID = "auto_id";
		 public static final String SOFT_ID = "soft_id";
		 public static final String CATEGORY_ID ="category_id";
		 public static final String SOFT_NAME = "soft_name";
		 public static final String PIC_ID = "pic_id";
		 public static final String PIC_URL = "pic_url";
		 public static final String APK_URL = "apk_download_url";
		 public static final String CARRIER = "carrier";
		 public static final String SORT = "sort";
		 public static final String SOFT_DESC = "soft_desc";
		 public static final String SOFT_DEVELOPER = "soft_developer";
		 public static final String SUBSCRIBE_COUNT = "subscribe_count";

		 public static final String RECOMMEND = "recommend";
		 public static final String IS_GOODS = "is_goods";
		 public static final String GOODS_SORT = "goods_sort";
		 public static final String IS_RECOMMEND = "is_recommend";

		 public static final String APK_PACKAGE = "apk_package";
		 
		 public static final String APP_VER="app_ver";
		 public static final String APP_PIC_URL="app_pic_url";
		 public static final String APP_SIZE="app_size";
		 public static final String APP_LANGUAGE="app_language";
		 public static final String APP_SYS_REQUIRE="app_sys_require";
		 public static final String APP_VER_CODE="app_ver_code";
		 
			/**
			 * Column names for the collection flag and the data version. Field has no column
			 * constants for the bean's install and app_status fields.
			 */
			public static final String IS_COLLECTION = "is_collection";
			public static final String DATA_VERSION="data_version";
	}
	 /**
	  * Row fields. Each getter and setter keeps the field's own spelling, such as getSoft_desc and
	  * getIs_goods.
	  */
	 private int autoId;
	 private String softId;
	 private String categoryId;
	 private String softName;
	 private String picId;
	 private String picUrl;
	 private String apkUrl;
	private String carrier;
	/**
	 * sort and goods_sort are ints, while subscribe_count and app_size are held as Strings, so any
	 * numeric use of those means parsing them first.
	 */
	private int sort;
	private String soft_desc;
	private String soft_developer;
	private String subscribe_count;
	private String recommend;
	private String apkPackage;
	/**
	 * install has no matching column in Field, and its accessor is isInstall rather than a get
	 * method.
	 */
	private boolean install;
	/**
	 * is_goods is a String while is_recommend and is_collection are ints; the YES/NO flag
	 * constants fit only the int ones.
	 */
	private String is_goods;
	private int goods_sort;

	private int is_recommend;

	private String app_ver;

	private String app_pic_url;

	private String app_size;

	private String app_language;

	private String app_sys_require;

	/**
	 * app_ver_code is an int, unlike the String app_ver beside it.
	 */
	private int app_ver_code;

	/**
	 * Defaults to 0, which equals IS_COLLECTION_NO, so a new bean reads as not collected until
	 * setIs_collection is called.
	 */
	private int is_collection;
	
	/**
	 * app_status has no column constant in Field and stays 0 until setApp_status is called.
	 */
	private int app_status;
	
	private String data_version;
	
	public int getAutoId() {
		return autoId;
	}
	public void setAutoId(int autoId) {
		this.autoId = autoId;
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
	public String getPicId() {
		return picId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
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
	public String getSoft_desc() {
		return soft_desc;
	}
	public void setSoft_desc(String soft_desc) {
		this.soft_desc = soft_desc;
	}
	public String getSoft_developer() {
		return soft_developer;
	}
	public void setSoft_developer(String soft_developer) {
		this.soft_developer = soft_developer;
	}
	public String getSubscribe_count() {
		return subscribe_count;
	}
	public void setSubscribe_count(String subscribe_count) {
		this.subscribe_count = subscribe_count;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getIs_goods() {
		return is_goods;
	}
	public void setIs_goods(String is_goods) {
		this.is_goods = is_goods;
	}
	public int getGoods_sort() {
		return goods_sort;
	}
	public void setGoods_sort(int goods_sort) {
		this.goods_sort = goods_sort;
	}
	public int getIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}
	public String getApkPackage() {
		return apkPackage;
	}
	public void setApkPackage(String apkPackage) {
		this.apkPackage = apkPackage;
	}
	public boolean isInstall() {
		return install;
	}
	public void setInstall(boolean install) {
		this.install = install;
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
	public int getIs_collection() {
		return is_collection;
	}
	public void setIs_collection(int is_collection) {
		this.is_collection = is_collection;
	}
	public int getApp_status() {
		return app_status;
	}
	public void setApp_status(int app_status) {
		this.app_status = app_status;
	}
	public String getData_version() {
		return data_version;
	}
	public void setData_version(String data_version) {
		this.data_version = data_version;
	}
}
