/*
 * Request bean that adds a SoParameters collection, filled key by key through addParameter, to the
 * shared DataRequest fields.
 */
package com.quaviro.framework.data.http.m0.bean;

import com.quaviro.framework.data.http.bean.DataRequest;

public class DataRequestM0 extends DataRequest {

	protected SoParameters param = new SoParameters();

	@Override
	public DataRequestM0 clone() throws CloneNotSupportedException {
		return (DataRequestM0) super.clone();
	}

	public SoParameters getParam() {
		return param;
	}

	public void addParameter(String key, String value) {
		this.param.add(key, value);
	}
}
