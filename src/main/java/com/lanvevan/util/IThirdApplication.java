/*
 * Actions on one third-party app described by a SoftInfoTable record: uninstall it, open it,
 * download it, or deliberately do nothing.
 */
package com.lanvevan.util;

import com.lanvevan.db.table.SoftInfoTable;

public interface IThirdApplication {
	/**
	 * 首先判断是否安装
	 * 安装则卸载
	 * 未安装，卸载提示
	 */
	public void uninstall(SoftInfoTable appInfo);
	/**
	 * 首先判断是否安装
	 * 未安装，则提示地址未下载
	 * 可以直接下载
	 */
	public void open(SoftInfoTable appInfo);
	/**
	 * 只能够直接下载
	 */
	public void download(SoftInfoTable appInfo);
	public void noneOperation(SoftInfoTable appInfo);
}
