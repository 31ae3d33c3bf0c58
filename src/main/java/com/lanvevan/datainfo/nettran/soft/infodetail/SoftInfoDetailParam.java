/*
 * Request parameters for the app-detail call; Jackson maps softId to the JSON key appId and
 * dataVersion to its own name, and SoftInfoDetailRequest declares this class as its param type.
 */
package com.lanvevan.datainfo.nettran.soft.infodetail;

import com.quaviro.core.bean.Param;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取具体应用信息接口Param
 */
public class SoftInfoDetailParam extends Param {
    /**
     * 应用ID
     */
    @JsonProperty("appId")
    private String softId;
    /**
     * 应用数据版本号
     */
    @JsonProperty("dataVersion")
    private String dataVersion;
    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }
}
