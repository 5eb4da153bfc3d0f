/*
 * Pairs a terminal number with an area code and makes the pair Parcelable, writing and reading
 * termId then tmInstArea in that order.
 */
package com.talvatia.merchant.platform.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class Terminals implements Parcelable {

    /**
     * 终端编号
     */
    private String termId = "";
    /**
     * 地区编号
     */
    private String tmInstArea = "";

    /**
     * Stores both arguments as given, so passing null replaces the empty-string defaults.
     */
    public Terminals(String termId, String tmInstArea) {
        this.termId = termId;
        this.tmInstArea = tmInstArea;
    }

    public Terminals() {
    }

    private Terminals(Parcel in) {
        this.termId = in.readString();
        this.tmInstArea = in.readString();
    }

    public static final Creator<Terminals> CREATOR = new Creator<Terminals>() {
        @Override
        public Terminals createFromParcel(Parcel source) {
            return new Terminals(source);
        }

        @Override
        public Terminals[] newArray(int size) {
            return new Terminals[size];
        }
    };

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    /**
     * Returns an empty string in place of null. A null can arrive from the two-argument
     * constructor, the setter or a parcel. getTermId has no such guard and may return null.
     */
    public String getTmInstArea() {
        return tmInstArea == null ? "" : tmInstArea;
    }

    public void setTmInstArea(String tmInstArea) {
        this.tmInstArea = tmInstArea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.termId);
        dest.writeString(this.tmInstArea);
    }
}
