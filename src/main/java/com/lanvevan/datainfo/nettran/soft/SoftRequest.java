/*
 * Request wrapper whose getParamClass names SoftParam; setParam accepts only that type, and
 * getParam casts the inherited param back, giving null while unset.
 */
package com.lanvevan.datainfo.nettran.soft;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 软件网络传输请求对象
 *
 */
public class SoftRequest extends CoreRequest {

	public Class<? extends Param> getParamClass() {
		return SoftParam.class;
	}
	
	public void setParam(SoftParam param) {
		this.param = param;
	}
	
	public SoftParam getParam() {
		return param == null ? null : (SoftParam) param;
	}
	
}
