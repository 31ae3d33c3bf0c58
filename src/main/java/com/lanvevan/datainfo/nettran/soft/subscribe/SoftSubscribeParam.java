/*
 * Request parameters for the subscribe call, carrying only the app id, which Jackson maps to the
 * JSON key appId.
 */
package com.lanvevan.datainfo.nettran.soft.subscribe;

import com.quaviro.core.bean.Param;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 办事订阅接口Param
 */
public class SoftSubscribeParam extends Param {
    /**
     * 应用ID
     */
    @JsonProperty("appId")
    private String softId;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }
}
