/*
 * Result wrapper for the push-order call whose data array is typed as TxdyTdData[].
 */
package com.lanvevan.datainfo.nettran.txdy.td;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 推单接口的Result
 */
public class TxdyTdResult extends CoreResult {
    @Override
    protected Class<? extends Data[]> getDataClass() {
        return TxdyTdData[].class;
    }

    @Override
    public TxdyTdData[] getData() {
        // Returns a new empty array when data is null, so the result is never null.
        return data == null ? new TxdyTdData[0] : (TxdyTdData[]) data;
    }

    public void setData(TxdyTdData[] data) {
        this.data = data;
    }
}
