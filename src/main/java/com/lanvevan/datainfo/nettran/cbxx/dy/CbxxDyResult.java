/*
 * Result wrapper whose getDataClass names CbxxDyData arrays; getData casts the inherited data
 * field and returns a zero-length array rather than null when nothing is set.
 */
package com.lanvevan.datainfo.nettran.cbxx.dy;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 网络传输——参保信息查询(待遇信息)
 *
 */
public class CbxxDyResult extends CoreResult {

	protected Class<? extends Data[]> getDataClass() {
		return CbxxDyData[].class;
	}
	
	public CbxxDyData[] getData() {
		return data == null ? new CbxxDyData[0] : (CbxxDyData[]) data;
	}
	
	public void setData(CbxxDyData[] data) {
		this.data = data;
	}
	
}
