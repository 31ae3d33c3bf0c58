package com.quaviro.gzsmwy.data.bean.hotline.evaluate;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Request parameter for rating a reply: the item's hotline_slbh_seq and the score, sent as sat_content
 * (the name under which the detail reads the score back).
 */
public class EvaluateParam {
    @JsonProperty("hotline_slbh_seq")
    private String id;
    @JsonProperty("sat_content")
    private int score;

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
