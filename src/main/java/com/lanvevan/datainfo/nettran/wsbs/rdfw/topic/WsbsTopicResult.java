/*
 * Result wrapper for the look-up-by-id call whose data array is typed as WsbsTopicData[].
 */
package com.lanvevan.datainfo.nettran.wsbs.rdfw.topic;

import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.bean.Data;

/**
 * 根据ID查询事项信息接口的Result
 */
public class WsbsTopicResult extends CoreResult  {
    @Override
    protected Class<? extends Data[]> getDataClass() {
        return WsbsTopicData[].class;
    }

    @Override
    public WsbsTopicData[] getData() {
        // Null data turns into an empty array, so callers can read its length without a null
        // check.
        return data == null ? new WsbsTopicData[0] : (WsbsTopicData[]) data;
    }

    public void setData(WsbsTopicData[] data) {
        this.data = data;
    }
}
