/*
 * Request wrapper for the subscribe call that binds the inherited param field to
 * SoftSubscribeParam.
 */
package com.lanvevan.datainfo.nettran.soft.subscribe;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 办事订阅接口Request
 */
public class SoftSubscribeRequest extends CoreRequest {

    @Override
    public Class<? extends Param> getParamClass() {
        return SoftSubscribeParam.class;
    }

    public void setParam(SoftSubscribeParam param) {
        this.param = param;
    }

    public SoftSubscribeParam getParam() {
        // Returns null when no param is set; otherwise the cast relies on setParam, which only
        // accepts SoftSubscribeParam.
        return this.param == null ? null : (SoftSubscribeParam) param;
    }
}
