/*
 * Request wrapper for the push-order call that binds the inherited param field to TxdyTdParam.
 */
package com.lanvevan.datainfo.nettran.txdy.td;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 推单接口的Request
 */
public class TxdyTdRequest extends CoreRequest {
    @Override
    public Class<? extends Param> getParamClass() {
        return TxdyTdParam.class;
    }

    /**
     * 参数是通过TxdyTdParam类来组装的
     * 所以这里需要做类型强转
     * @return Param
     */
    public TxdyTdParam getParam() {
        // Yields null when no param is set; otherwise the cast relies on param having been
        // assigned through setParam below.
        return param == null ? null : (TxdyTdParam)param;
    }

    /**
     * 请求给Param赋值的方法
     * @param param TxdyTdParam类型参数
     */
    public void setParam(TxdyTdParam param) {
        this.param = param;
    }
}
