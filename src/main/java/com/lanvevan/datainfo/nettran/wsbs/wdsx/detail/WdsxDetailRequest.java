/*
 * Request for the detail call: it tells CoreRequest to use WdsxDetailParam as its parameter type
 * and exposes the inherited param field with that type.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.detail;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

public class WdsxDetailRequest extends CoreRequest {
    @Override
    public Class<? extends Param> getParamClass() {
        return WdsxDetailParam.class;
    }

    public WdsxDetailParam getParam() {
        return param == null ? null : (WdsxDetailParam)param;
    }

    public void setParam(WdsxDetailParam param) {
        this.param = param;
    }
}
