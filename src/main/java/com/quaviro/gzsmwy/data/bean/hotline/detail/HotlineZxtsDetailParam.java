/*
 * Detail-lookup parameters; slbhSeq is sent under the JSON key hotline_slbh_seq.
 */
package com.quaviro.gzsmwy.data.bean.hotline.detail;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotlineZxtsDetailParam {
    @JsonProperty("hotline_slbh_seq")
    public String slbhSeq;
    public String sindex;
    public String eindex;
}
