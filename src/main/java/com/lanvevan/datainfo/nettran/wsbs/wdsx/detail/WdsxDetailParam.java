/*
 * Request parameters for one item's detail, sending the serial number under the JSON key
 * "serialno"; the value can be set but not read here.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.detail;

import com.quaviro.core.bean.Param;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 我的事项详情接口的Param
 */
public class WdsxDetailParam extends Param {
    /**
     * 事项流水号
     */
    @JsonProperty("serialno")
    private String serialno;

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
