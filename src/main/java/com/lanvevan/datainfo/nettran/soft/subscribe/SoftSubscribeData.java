/*
 * Empty payload type for the subscribe call; it adds no fields to Data.
 */
package com.lanvevan.datainfo.nettran.soft.subscribe;

import com.quaviro.core.bean.Data;

/**
 * 办事订阅接口Data
 */
public class SoftSubscribeData extends Data {
    public SoftSubscribeData(){
        super();
    }
}
