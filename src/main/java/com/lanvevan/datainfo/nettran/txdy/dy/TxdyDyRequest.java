/*
 * Request wrapper for the print call that binds the inherited param field to TxdyDyParam.
 */
package com.lanvevan.datainfo.nettran.txdy.dy;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 打印接口的Request
 */
public class TxdyDyRequest extends CoreRequest {
    @Override
    public Class<? extends Param> getParamClass() {
        return TxdyDyParam.class;
    }

    /**
     * 参数是通过TxdyDyParam类来组装的
     * 所以这里需要做类型强转
     *
     * @return Param
     */
    public TxdyDyParam getParam() {
        // Returns null before any param is set; otherwise the cast relies on param having been
        // assigned through setParam below, which only takes TxdyDyParam.
        return param == null ? null : (TxdyDyParam) param;
    }

    /**
     * 请求给Param赋值的方法
     *
     * @param param TxdyDyParam类型参数
     */
    public void setParam(TxdyDyParam param) {
        this.param = param;
    }

}
