/*
 * Describes one uploaded backup file: its size and time, download location, source device, and
 * counts of backed-up and restored people. It moves between Android components as a Parcelable,
 * with writeToParcel and the CREATOR passing all eleven fields as strings in a shared order. The
 * accessors only read and write the fields, so unset values stay null.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传联系人
 */
public class WabEntity  implements Parcelable{

    private String cf_id;//文件ID

    private String cf_name;//文件名称

    private String cert_type;//文件类型

    private String cf_size;//文件大小

    private String cf_time;//上传时间

    private String cf_url;//下载地址

    private String device_name;//设备名称

    private String os_verion;//系统版本

    /**
     * Both counts are strings, so a missing value stays null rather than zero, and any numeric use
     * needs parsing.
     */
    public String getBak_people_count() {
        return bak_people_count;
    }

    public void setBak_people_count(String bak_people_count) {
        this.bak_people_count = bak_people_count;
    }

    public String getRestore_people_count() {
        return restore_people_count;
    }

    public void setRestore_people_count(String restore_people_count) {
        this.restore_people_count = restore_people_count;
    }

    private String bak_people_count;

    private String restore_people_count;

    private String order;//序号

    public String getCf_id() {
        return cf_id;
    }

    public void setCf_id(String cf_id) {
        this.cf_id = cf_id;
    }

    public String getCf_name() {
        return cf_name;
    }

    public void setCf_name(String cf_name) {
        this.cf_name = cf_name;
    }

    public String getCert_type() {
        return cert_type;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    public String getCf_size() {
        return cf_size;
    }

    public void setCf_size(String cf_size) {
        this.cf_size = cf_size;
    }

    public String getCf_time() {
        return cf_time;
    }

    public void setCf_time(String cf_time) {
        this.cf_time = cf_time;
    }

    public String getCf_url() {
        return cf_url;
    }

    public void setCf_url(String cf_url) {
        this.cf_url = cf_url;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getOs_verion() {
        return os_verion;
    }

    public void setOs_verion(String os_verion) {
        this.os_verion = os_verion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cf_id);
        dest.writeString(cf_name);
        dest.writeString(cert_type);
        dest.writeString(cf_size);
        dest.writeString(cf_time);
        dest.writeString(cf_url);
        dest.writeString(device_name);
        dest.writeString(os_verion);
        dest.writeString(order);
        // Any new field must be appended here and read at the same point in createFromParcel;
        // otherwise every value after the mismatch shifts by one slot.
        dest.writeString(bak_people_count);
        dest.writeString(restore_people_count);
    }

    public static final Creator<WabEntity> CREATOR = new Creator<WabEntity>() {
        @Override
        public WabEntity createFromParcel(Parcel source) {
            WabEntity wsbs = new WabEntity();
            wsbs.cf_id = source.readString();
            wsbs.cf_name = source.readString();
            wsbs.cert_type = source.readString();
            wsbs.cf_size = source.readString();
            wsbs.cf_time = source.readString();
            wsbs.cf_url = source.readString();
            wsbs.device_name = source.readString();
            wsbs.os_verion = source.readString();
            wsbs.order = source.readString();
            wsbs.bak_people_count = source.readString();
            wsbs.restore_people_count = source.readString();
            return wsbs;
        }

        @Override
        public WabEntity[] newArray(int size) {
            return new WabEntity[size];
        }
    };
}
