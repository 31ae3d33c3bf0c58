/*
 * Holds one hotline record as read from JSON by Jackson, and flattens it into an Android Parcel so
 * it can be passed between components. Jackson fills the fields through their @JsonProperty keys,
 * while writeToParcel and CREATOR move all fifteen string fields as a plain sequence with no field
 * names. The two Parcel methods therefore share one rule: fields must be written and read in
 * exactly the same order, or values land in the wrong fields after a round trip.
 */
package com.quaviro.gzsmwy.data.bean.hotline.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotlineZxtsDetailData implements Parcelable {
    @JsonProperty("order")
    private String order;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("peply_dept_name")
    private String peply_dept_name;
    @JsonProperty("status")
    private String status;
    @JsonProperty("user_code")
    private String user_code;
    @JsonProperty("make_date")
    private String make_date;
    @JsonProperty("peply_content")
    private String peply_content;
    @JsonProperty("peply_date")
    private String peply_date;
    @JsonProperty("peply_dept_phone")
    private String peply_dept_phone;
    @JsonProperty("peply_dept_email")
    private String peply_dept_email;
    @JsonProperty("make_content")
    private String make_content;
    @JsonProperty("hotline_slbh_seq")
    private String hotline_slbh_seq;
    /**
     * This field and the next two are public and bound to JSON keys that differ from their Java
     * names (is_open, sat_content, atch_1). isPublic has no getter or setter, so callers read the
     * field directly.
     */
    @JsonProperty("is_open")
    public String isPublic;
    /**
     * sat_content is also the name of the int score argument in HotLineDataRequestM1.evaluate, but
     * here the value is stored as a String, so parse it before any numeric use.
     */
    @JsonProperty("sat_content")
    public String score;

    @JsonProperty("atch_1")
    public String attachmentUrl;

    public String getHotline_slbh_seq() {
        return hotline_slbh_seq;
    }

    public void setHotline_slbh_seq(String hotline_slbh_seq) {
        this.hotline_slbh_seq = hotline_slbh_seq;
    }

    public String getMake_content() {
        return make_content;
    }

    public void setMake_content(String make_content) {
        this.make_content = make_content;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPeply_dept_name() {
        return peply_dept_name;
    }

    public void setPeply_dept_name(String peply_dept_name) {
        this.peply_dept_name = peply_dept_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getMake_date() {
        return make_date;
    }

    public void setMake_date(String make_date) {
        this.make_date = make_date;
    }

    public String getPeply_content() {
        return peply_content;
    }

    public void setPeply_content(String peply_content) {
        this.peply_content = peply_content;
    }

    public String getPeply_date() {
        return peply_date;
    }

    public void setPeply_date(String peply_date) {
        this.peply_date = peply_date;
    }

    public String getPeply_dept_phone() {
        return peply_dept_phone;
    }

    public void setPeply_dept_phone(String peply_dept_phone) {
        this.peply_dept_phone = peply_dept_phone;
    }

    public String getPeply_dept_email() {
        return peply_dept_email;
    }

    public void setPeply_dept_email(String peply_dept_email) {
        this.peply_dept_email = peply_dept_email;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fifteen fields as strings in declaration order, and a null field round-trips as
     * null. createFromParcel must read them back in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order);
        dest.writeString(this.subject);
        dest.writeString(this.peply_dept_name);
        dest.writeString(this.status);
        dest.writeString(this.user_code);
        dest.writeString(this.make_date);
        dest.writeString(this.peply_content);
        dest.writeString(this.peply_date);
        dest.writeString(this.peply_dept_phone);
        dest.writeString(this.peply_dept_email);
        dest.writeString(this.make_content);
        dest.writeString(this.hotline_slbh_seq);
        // The three public fields go last; a new field must be added at the same position both
        // here and in createFromParcel.
        dest.writeString(this.isPublic);
        dest.writeString(this.score);
        dest.writeString(this.attachmentUrl);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<HotlineZxtsDetailData> CREATOR = new Parcelable.Creator<HotlineZxtsDetailData>() {
        @Override
        public HotlineZxtsDetailData createFromParcel(Parcel source) {
            // Builds the object through the implicit no-arg constructor and assigns fields
            // directly, bypassing the setters, in the same order writeToParcel used.
            HotlineZxtsDetailData createZxtsDetailData = new HotlineZxtsDetailData();
            createZxtsDetailData.order = source.readString();
            createZxtsDetailData.subject = source.readString();
            createZxtsDetailData.peply_dept_name = source.readString();
            createZxtsDetailData.status = source.readString();
            createZxtsDetailData.user_code = source.readString();
            createZxtsDetailData.make_date = source.readString();
            createZxtsDetailData.peply_content = source.readString();
            createZxtsDetailData.peply_date = source.readString();
            createZxtsDetailData.peply_dept_phone = source.readString();
            createZxtsDetailData.peply_dept_email = source.readString();
            createZxtsDetailData.make_content = source.readString();
            createZxtsDetailData.hotline_slbh_seq = source.readString();
            createZxtsDetailData.isPublic = source.readString();
            createZxtsDetailData.score = source.readString();
            createZxtsDetailData.attachmentUrl = source.readString();

            return createZxtsDetailData;
        }

        // Returns an array of the requested size with every slot null, for the framework to fill.
        @Override
        public HotlineZxtsDetailData[] newArray(int size) {
            return new HotlineZxtsDetailData[size];
        }
    };

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
