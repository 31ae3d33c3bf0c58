/*
 * Empty payload type for the print call; it adds nothing to Data.
 */
package com.lanvevan.datainfo.nettran.txdy.dy;

import com.quaviro.core.bean.Data;

/**
 * 打印接口的data
 */
public class TxdyDyData extends Data {
    public TxdyDyData(){
        super();
    }
}
