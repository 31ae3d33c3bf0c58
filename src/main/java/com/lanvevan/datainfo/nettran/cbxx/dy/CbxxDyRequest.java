/*
 * Request wrapper whose getParamClass names CbxxDyParam as the parameter type; getParam casts the
 * inherited param back to it and returns null while none is set.
 */
package com.lanvevan.datainfo.nettran.cbxx.dy;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 网络传输——参保信息查询(待遇信息)
 *
 */
public class CbxxDyRequest extends CoreRequest {

	public Class<? extends Param> getParamClass() {
		return CbxxDyParam.class;
	}
	
	public CbxxDyParam getParam() {
		return param == null ? null : (CbxxDyParam) param;
	}
	
	public void setParam(CbxxDyParam param) {
		this.param = param;
	}
}
