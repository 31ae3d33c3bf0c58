/*
 * Response payload for the app-detail call: Jackson fills softInfoList from the JSON key
 * applicationData, and SoftInfoDetailResult declares arrays of this type as its data.
 */
package com.lanvevan.datainfo.nettran.soft.infodetail;

import com.quaviro.core.bean.Data;
import com.lanvevan.datainfo.nettran.soft.bean.SoftInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取具体应用信息接口Data
 */
public class SoftInfoDetailData extends Data {
    /**
     * 应用信息列表
     */
    @JsonProperty("applicationData")
    private List<SoftInfo> softInfoList;

    public List<SoftInfo> getSoftInfoList() {
        return softInfoList;
    }

    public void setSoftInfoList(List<SoftInfo> softInfoList) {
        this.softInfoList = softInfoList;
    }
}
