/*
 * Result wrapper for the query call whose data is an array of TxdySearchData rows.
 */
package com.lanvevan.datainfo.nettran.txdy.cx;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 查询接口的Result见服务端文档
 */
public class TxdySearchResult extends CoreResult {

    @Override
    protected Class<? extends Data[]> getDataClass() {
        return TxdySearchData[].class;
    }

    @Override
    public TxdySearchData[] getData() {
        // An absent data field gives an empty array, so an empty result and a missing one look the
        // same to callers.
        return data == null ? new TxdySearchData[0] : (TxdySearchData[]) data;
    }

    public void setData(TxdySearchData[] data) {
        this.data = data;
    }
}
