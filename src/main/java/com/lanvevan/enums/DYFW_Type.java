package com.lanvevan.enums;

/**
 * 服务类别
 */
public class DYFW_Type {
	/**社保信息**/
	public static final String CBXX="insurance";
	/**住房公积金信息**/
	public static final String GJJ="provident";
	/**退休待遇**/
	public static final String TXDY="retiretreatment";
	/**交通违法**/
	public static final String JTWF="traffic";
	/**手机话费**/
	public static final String YDHF="mobile";
	/**电费**/
	public static final String DF="electricity";
	/**水费**/
	public static final String SF="water";
	/**燃气费**/
	public static final String RQF="gas";
	/**电话费**/
	public static final String DXZF="phone";
}
