/*
 * Result of the detail call: getDataClass tells CoreResult which array type to build from the
 * reply, and getData hands that array back typed, never null.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.detail;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

public class WdsxDetailResult extends CoreResult {
    @Override
    protected Class<? extends Data[]> getDataClass() {
        return WdsxDetailData[].class;
    }

    @Override
    public WdsxDetailData[] getData() { // 重写底层CoreResult类的该方法,提供一个长度为0的数组.
        return data == null ? new WdsxDetailData[0] : (WdsxDetailData[])data;
    }

    public void setData(WdsxDetailData[] data) {
        this.data = data;
    }
}
