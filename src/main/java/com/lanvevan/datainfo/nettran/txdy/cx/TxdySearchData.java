/*
 * Result row for the query call that Jackson fills from JSON and Android can pass through a
 * Parcel. The Parcelable.Creator rebuilds a row by reading five strings in the same order
 * writeToParcel writes them, so the two methods must change together. Only name has a JSON key
 * override; the other fields map by their own names.
 */
package com.lanvevan.datainfo.nettran.txdy.cx;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaviro.core.bean.Data;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 查询接口的Data见服务端文档
 */
public class TxdySearchData extends Data {

    /**
     * Reads grsbh, name, tzny, zfzt and dyhj in that order; since every field is a String,
     * swapping two reads would silently put one field's value into another.
     */
    public static final Parcelable.Creator<TxdySearchData> CREATOR = new Parcelable.Creator<TxdySearchData>() {
        @Override
        public TxdySearchData createFromParcel(Parcel source) {

            TxdySearchData data = new TxdySearchData();
            data.setGrsbh(source.readString());
            data.setName(source.readString());
            data.setTzny(source.readString());
            data.setZfzt(source.readString());
            data.setDyhj(source.readString());

            return data;
        }

        @Override
        public TxdySearchData[] newArray(int size) {
            return new TxdySearchData[size];
        }
    };
    private String grsbh;
    /**
     * Jackson fills this field from the JSON key xm rather than name.
     */
    @JsonProperty("xm")
    private String name;
    private String tzny;
    private String zfzt;
    private String dyhj;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grsbh);
        dest.writeString(name);
        dest.writeString(tzny);
        dest.writeString(zfzt);
        dest.writeString(dyhj);
    }

    public String getGrsbh() {
        return grsbh;
    }

    public void setGrsbh(String grsbh) {
        this.grsbh = grsbh;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTzny() {
        return tzny;
    }

    public void setTzny(String tzny) {
        this.tzny = tzny;
    }

    public String getZfzt() {
        return zfzt;
    }

    public void setZfzt(String zfzt) {
        this.zfzt = zfzt;
    }

    public String getDyhj() {
        return dyhj;
    }

    public void setDyhj(String dyhj) {
        this.dyhj = dyhj;
    }
}
