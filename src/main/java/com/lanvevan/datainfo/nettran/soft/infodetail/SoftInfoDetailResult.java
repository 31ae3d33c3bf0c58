/*
 * Result wrapper for the app-detail call whose data array is typed as SoftInfoDetailData[].
 */
package com.lanvevan.datainfo.nettran.soft.infodetail;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 获取具体应用信息接口Result
 */
public class SoftInfoDetailResult extends CoreResult {
    @Override
    protected Class<? extends Data[]> getDataClass() {
        return SoftInfoDetailData[].class;
    }

    public void setData(SoftInfoDetailData[] data) {
        this.data = data;
    }

    @Override
    public SoftInfoDetailData[] getData() {
        // A null data field yields a new empty array, so callers can loop over the result without
        // a null check.
        return data == null ? new SoftInfoDetailData[0] : (SoftInfoDetailData[]) data;
    }
}
