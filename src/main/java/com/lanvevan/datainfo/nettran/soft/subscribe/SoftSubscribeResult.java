/*
 * Result wrapper for the subscribe call whose data array is typed as SoftSubscribeData[].
 */
package com.lanvevan.datainfo.nettran.soft.subscribe;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 办事订阅接口Result
 */
public class SoftSubscribeResult extends CoreResult {
    @Override
    protected Class<? extends Data[]> getDataClass() {
        return SoftSubscribeData[].class;
    }

    public void setData(SoftSubscribeData[] data) {
        this.data = data;
    }

    @Override
    public SoftSubscribeData[] getData() {
        // Null data becomes a new empty array, so getData never hands callers a null.
        return data == null ? new SoftSubscribeData[0] : (SoftSubscribeData[]) data;
    }
}
