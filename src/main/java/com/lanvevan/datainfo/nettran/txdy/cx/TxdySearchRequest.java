/*
 * Request wrapper for the query call that binds the inherited param field to TxdySearchParam.
 */
package com.lanvevan.datainfo.nettran.txdy.cx;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 查询接口的Request见服务端文档
 */
public class TxdySearchRequest extends CoreRequest {
    @Override
    public Class<? extends Param> getParamClass() {
        return TxdySearchParam.class;
    }

    public TxdySearchParam getParam() {
        // Returns null when unset; otherwise the cast relies on setParam, which accepts only
        // TxdySearchParam.
        return param == null ? null : (TxdySearchParam) param;
    }

    public void setParam(TxdySearchParam param) {
        this.param = param;
    }
}
