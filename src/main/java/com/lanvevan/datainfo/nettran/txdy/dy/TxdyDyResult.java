/*
 * Result wrapper for the print call whose data array is typed as TxdyDyData[].
 */
package com.lanvevan.datainfo.nettran.txdy.dy;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 打印接口的Result
 */
public class TxdyDyResult extends CoreResult {
    @Override
    protected Class<? extends Data[]> getDataClass() {
        return TxdyDyData[].class;
    }

    @Override
    public TxdyDyData[] getData() {
        // Null data is replaced by a fresh empty array, so callers get a zero-length result
        // instead of null.
        return data == null ? new TxdyDyData[0] : (TxdyDyData[]) data;
    }

    public void setData(TxdyDyData[] data) {
        this.data = data;
    }
}
