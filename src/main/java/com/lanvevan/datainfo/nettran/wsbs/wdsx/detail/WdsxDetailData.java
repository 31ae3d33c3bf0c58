/*
 * Holds one record of the detail reply. Jackson fills the six string fields from the JSON keys
 * named in the annotations, and the Parcelable code lets the record travel between Android
 * components. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * since a Parcel is read back strictly in the order it was written.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaviro.core.bean.Data;

import org.codehaus.jackson.annotate.JsonProperty;

public class WdsxDetailData extends Data implements Parcelable {

    @JsonProperty("sqrmc")
    private String sqrmc;
    @JsonProperty("serialno")
    private String serialno;
    @JsonProperty("spsxmc")
    private String spsxmc;
    /**
     * The JSON key bljd fills the field bjjd; getBjjd and setBjjd follow the field's name, not the
     * key.
     */
    @JsonProperty("bljd")
    private String bjjd;  // 审批状态
    @JsonProperty("sljgmc")
    private String sljgmc; // 受理机构名称
    @JsonProperty("remark")
    private String remark;



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sqrmc);
        dest.writeString(serialno);
        dest.writeString(spsxmc);
        // Write order is sqrmc, serialno, spsxmc, bjjd, sljgmc, remark; adding or moving a field
        // means changing createFromParcel to match.
        dest.writeString(bjjd);
        dest.writeString(sljgmc);
        dest.writeString(remark);
    }

    public static final Creator<WdsxDetailData> CREATOR = new Creator<WdsxDetailData>() {
        @Override
        public WdsxDetailData createFromParcel(Parcel source) {
            // Built with the no-argument constructor and then filled field by field, so every read
            // must line up with one write in writeToParcel.
            WdsxDetailData wdsxDetailData = new WdsxDetailData();
            wdsxDetailData.sqrmc = source.readString();
            wdsxDetailData.serialno = source.readString();
            wdsxDetailData.spsxmc = source.readString();
            wdsxDetailData.bjjd = source.readString();
            wdsxDetailData.sljgmc = source.readString();
            wdsxDetailData.remark = source.readString();

            return wdsxDetailData;
        }

        @Override
        public WdsxDetailData[] newArray(int size) {
            return new WdsxDetailData[size];
        }
    };

    public String getSqrmc() {
        return sqrmc;
    }

    public void setSqrmc(String sqrmc) {
        this.sqrmc = sqrmc;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getSpsxmc() {
        return spsxmc;
    }

    public void setSpsxmc(String spsxmc) {
        this.spsxmc = spsxmc;
    }

    public String getBjjd() {
        return bjjd;
    }

    public void setBjjd(String bjjd) {
        this.bjjd = bjjd;
    }

    public String getSljgmc() {
        return sljgmc;
    }

    public void setSljgmc(String sljgmc) {
        this.sljgmc = sljgmc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
