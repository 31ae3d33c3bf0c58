/*
 * Result of the list call: getDataClass names WdsxRecordData[] as the type to build from the
 * reply, and getData returns that array, empty instead of null.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.list;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

public class WdsxRecordResult extends CoreResult {

    @Override
    protected Class<? extends Data[]> getDataClass() {
        return WdsxRecordData[].class;
    }

    @Override
    public WdsxRecordData[] getData() { // 重写底层CoreResult类的该方法,提供一个长度为0的数组.
        return data == null ? new WdsxRecordData[0] : (WdsxRecordData[])data;
    }

    public void setData(WdsxRecordData[] data) {
        this.data = data;
    }
}
