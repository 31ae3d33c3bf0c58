/*
 * Holds one row of the list reply, with five string fields filled by Jackson from the annotated
 * JSON keys, and carries it between Android components as a Parcelable. The write and read sides
 * of the Parcel must keep one field order. Unlike the detail record, every JSON key here matches
 * its field name.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaviro.core.bean.Data;

import org.codehaus.jackson.annotate.JsonProperty;

public class WdsxRecordData extends Data implements Parcelable {

    @JsonProperty("serialno")
    private String serialno;
    @JsonProperty("spsxmc")
    private String spsxmc;
    @JsonProperty("wjmc")
    private String wjmc;
    @JsonProperty("blsj")
    private String blsj;
    @JsonProperty("currstatu")
    private String currstatu;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order serialno, spsxmc, wjmc, blsj, currstatu must match createFromParcel exactly,
        // since a Parcel holds no field names.
        dest.writeString(serialno);
        dest.writeString(spsxmc);
        dest.writeString(wjmc);
        dest.writeString(blsj);
        dest.writeString(currstatu);
    }

    public static final Creator<WdsxRecordData> CREATOR = new Creator<WdsxRecordData>() {
        @Override
        public WdsxRecordData createFromParcel(Parcel source) {
            // Reads back in write order; a string written as null comes back as null.
            WdsxRecordData reviewRecordData = new WdsxRecordData();
            reviewRecordData.serialno = source.readString();
            reviewRecordData.spsxmc = source.readString();
            reviewRecordData.wjmc = source.readString();
            reviewRecordData.blsj = source.readString();
            reviewRecordData.currstatu = source.readString();

            return reviewRecordData;
        }

        @Override
        public WdsxRecordData[] newArray(int size) {
            // The Parcelable framework uses this to build typed arrays, for example when a list of
            // rows is read from a Parcel.
            return new WdsxRecordData[size];
        }
    };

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

    public String getWjmc() {
        return wjmc;
    }

    public void setWjmc(String wjmc) {
        this.wjmc = wjmc;
    }

    public String getBlsj() {
        return blsj;
    }

    public void setBlsj(String blsj) {
        this.blsj = blsj;
    }

    public String getCurrstatu() {
        return currstatu;
    }

    public void setCurrstatu(String currstatu) {
        this.currstatu = currstatu;
    }
}
