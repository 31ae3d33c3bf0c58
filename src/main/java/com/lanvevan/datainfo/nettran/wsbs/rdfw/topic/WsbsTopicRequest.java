/*
 * Request wrapper for the look-up-by-id call that binds the inherited param field to
 * WsbsTopicParam.
 */
package com.lanvevan.datainfo.nettran.wsbs.rdfw.topic;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.Param;

/**
 * 根据ID查询事项信息接口的Request
 */
public class WsbsTopicRequest extends CoreRequest {
    @Override
    public Class<? extends Param> getParamClass() {
        return WsbsTopicParam.class;
    }

    /**
     * 参数是通过WsbsTopicParam类来组装的
     * 所以这里需要做类型强转
     *
     * @return Param
     */
    public WsbsTopicParam getParam() {
        // Returns null when no param has been set; otherwise the cast relies on param having come
        // through setParam, which only takes WsbsTopicParam.
        return param == null ? null : (WsbsTopicParam) param;
    }

    /**
     * 请求给Param赋值的方法
     *
     * @param param WsbsTopicParam类型参数
     */
    public void setParam(WsbsTopicParam param) {
        this.param = param;
    }
}
