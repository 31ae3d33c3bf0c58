/*
 * Result wrapper whose getDataClass names CbxxTdData arrays; getData casts the inherited data
 * field and returns a zero-length array rather than null when nothing is set.
 */
package com.lanvevan.datainfo.nettran.cbxx.td;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 网络传输——参保信息查询
 *
 */
public class CbxxTdResult extends CoreResult {

	protected Class<? extends Data[]> getDataClass() {
		return CbxxTdData[].class;
	}
	
	public CbxxTdData[] getData() {
		return data == null ? new CbxxTdData[0] : (CbxxTdData[]) data;
	}
	
	public void setData(CbxxTdData[] data) {
		this.data = data;
	}
	
}
