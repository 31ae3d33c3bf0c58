/*
 * Wraps a server reply: stat, msg, dtotal and a typed list read from the JSON key data. stat
 * starts as "-1", so a reply without stat is never a success, and isSuccess is true only for the
 * exact string "1".
 */
package com.lanvevan.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回对象实体
 *
 * @param <T>
 */
public class ResultEntity<T> {
	// 状态,1成功,其他失败
	private String stat = "-1";
	// 信息
	private String msg;
	// 数据个数
	private String dtotal;
	@SerializedName("data")
	private List<T> dataList;

	public String getStat() {
		return stat;
	}

	public void setStat(final String stat) {
		this.stat = stat;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(final String msg) {
		this.msg = msg;
	}

	public String getDtotal() {
		return dtotal;
	}

	public void setDtotal(final String dtotal) {
		this.dtotal = dtotal;
	}

	/**
	 * 获取数据
	 * 
	 * @return 数据集合,不为空.
	 */
	public List<T> getDataList() {
		// A null list yields a new empty list that is not stored, so adding to it leaves this
		// object unchanged.
		return dataList != null ? dataList : new ArrayList<T>();
	}

	public void setDataList(final List<T> _dataList) {
		this.dataList = _dataList;
	}
	
	
	/**
	 * 服务端返回值：请求成功.
	 */
	public boolean isSuccess(){
		return "1".equals(this.getStat());
	}
}
