/*
 * Search parameters whose sindex and eindex default to 1 and 1000.
 */
package com.quaviro.gzsmwy.data.bean.lifeservice.cbxx.search;

/**
 *	城保缴费信息查询
 *
 */
public class CbxxSearchParam {
	public int sindex=1;
	public int eindex=1000;
	public String grsbh;
	public String smonth;
	public String emonth;
}
