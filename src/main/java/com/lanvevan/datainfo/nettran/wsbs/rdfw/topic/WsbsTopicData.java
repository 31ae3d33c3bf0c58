/*
 * Topic record for the look-up-by-id call, filled by Jackson from snake_case JSON keys and passed
 * between Android components as a Parcelable. writeToParcel writes four strings and the Creator
 * reads them back in the same order (topicId, topicName, topicCode, queueNumber), so a field added
 * on one side must go at the same position on the other.
 */
package com.lanvevan.datainfo.nettran.wsbs.rdfw.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaviro.core.bean.Data;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 根据ID查询事项信息接口的Data
 */
public class WsbsTopicData extends Data {
    /**
     * Assigns the private fields directly rather than through setters, which works because this
     * anonymous class is nested inside WsbsTopicData.
     */
    public static final Parcelable.Creator<WsbsTopicData> CREATOR=new Parcelable.Creator<WsbsTopicData>() {
        @Override
        public WsbsTopicData createFromParcel(Parcel source) {
            WsbsTopicData data=new WsbsTopicData();
            data.topicId=source.readString();
            data.topicName=source.readString();
            data.topicCode=source.readString();
            data.queueNumber=source.readString();
            return data;
        }

        @Override
        public WsbsTopicData[] newArray(int size) {
            return new WsbsTopicData[size];
        }
    };
    /**
     * Each JSON key is the snake_case name given in its annotation, so renaming a Java field
     * leaves the wire format unchanged.
     */
    @JsonProperty("topic_id")
    private String topicId;
    @JsonProperty("topic_name")
    private String topicName;
    @JsonProperty("topic_code")
    private String topicCode;
    @JsonProperty("queue_number")
    private String queueNumber;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
        dest.writeString(topicCode);
        dest.writeString(queueNumber);
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicCode() {
        return topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public String getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(String queueNumber) {
        this.queueNumber = queueNumber;
    }
}
