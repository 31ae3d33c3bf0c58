/*
 * Request parameters for the query call: two strings, smonth and emonth, with no JSON key
 * overrides, so they map by their own names.
 */
package com.lanvevan.datainfo.nettran.txdy.cx;

import com.quaviro.core.bean.Param;

/**
 * 查询接口的Param见服务端文档
 */
public class TxdySearchParam extends Param {

    private String smonth;
    private String emonth;

    public String getSmonth() {
        return smonth;
    }

    public void setSmonth(String smonth) {
        this.smonth = smonth;
    }

    public String getEmonth() {
        return emonth;
    }

    public void setEmonth(String emonth) {
        this.emonth = emonth;
    }
}
