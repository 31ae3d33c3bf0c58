/*
 * Result wrapper whose getDataClass names SoftData arrays; getData casts the inherited data and
 * gives a zero-length array, not null, when unset.
 */
package com.lanvevan.datainfo.nettran.soft;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 软件网络传输结果对象
 *
 */
public class SoftResult extends CoreResult {

	protected Class<? extends Data[]> getDataClass() {
		return SoftData[].class;
	}
	
	public void setData(SoftData[] data) {
		this.data = data;
	}
	
	public SoftData[] getData() {
		return data == null ? new SoftData[0] : (SoftData[]) data;
	}
	
}
