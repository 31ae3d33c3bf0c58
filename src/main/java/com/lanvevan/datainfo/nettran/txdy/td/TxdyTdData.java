/*
 * Empty payload type for the push-order call; it declares no fields.
 */
package com.lanvevan.datainfo.nettran.txdy.td;

import com.quaviro.core.bean.Data;

/**
 * 推单接口的data
 */
public class TxdyTdData extends Data {
    public TxdyTdData(){
        super();
    }
}
