/*
 * Request wrapper whose getParamClass names CbxxTdParam as the parameter type; getParam casts the
 * inherited param back to it and returns null while none is set.
 */
package com.lanvevan.datainfo.nettran.cbxx.td;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 网络传输——参保信息查询
 *
 */
public class CbxxTdRequest extends CoreRequest {

	public Class<? extends Param> getParamClass() {
		return CbxxTdParam.class;
	}
	
	public CbxxTdParam getParam() {
		return param == null ? null : (CbxxTdParam) param;
	}
	
	public void setParam(CbxxTdParam param) {
		this.param = param;
	}
	
}
