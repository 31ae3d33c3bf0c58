/*
 * Request wrapper for the app-detail call that ties the inherited param field to
 * SoftInfoDetailParam.
 */
package com.lanvevan.datainfo.nettran.soft.infodetail;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 获取具体应用信息接口Request
 */
public class SoftInfoDetailRequest extends CoreRequest {

    @Override
    public Class<? extends Param> getParamClass() {
        return SoftInfoDetailParam.class;
    }

    public void setParam(SoftInfoDetailParam param) {
        this.param = param;
    }

    public SoftInfoDetailParam getParam() {
        // Returns null when no param is set; otherwise the cast relies on param having been
        // assigned through setParam above.
        return this.param == null ? null : (SoftInfoDetailParam) param;
    }
}
