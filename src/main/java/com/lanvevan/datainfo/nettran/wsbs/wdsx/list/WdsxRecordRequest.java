/*
 * Request for the list call: it names WdsxRecordParam as its parameter type for CoreRequest and
 * exposes the inherited param field with that type.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.list;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

public class WdsxRecordRequest extends CoreRequest {

    @Override
    public Class<? extends Param> getParamClass() {
        return WdsxRecordParam.class;
    }

    public WdsxRecordParam getParam() {
        return param == null ? null : (WdsxRecordParam)param;
    }

    public void setParam(WdsxRecordParam param) {
        this.param = param;
    }
}
