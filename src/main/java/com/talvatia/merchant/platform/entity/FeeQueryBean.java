/*
 * Holds one summary row (date, count, settleAcc, factorage and transAcc, all as strings) and
 * implements Parcelable so it can move between Android components. writeToParcel and the Parcel
 * constructor handle the five fields in the same order, and CREATOR connects the Parcel
 * constructor to the framework.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeeQueryBean implements Parcelable {

    public FeeQueryBean(){};

    /**
     * Field initializers run before this body, so the "0" and "" defaults are replaced by whatever
     * was parcelled, including null. The reads follow writeToParcel's order: date, count,
     * settleAcc, factorage, transAcc.
     */
    public FeeQueryBean(Parcel in){
        date = in.readString();
        count = in.readString();
        settleAcc = in.readString();
        factorage = in.readString();
        transAcc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(date);
        dest.writeString(count);
        dest.writeString(settleAcc);
        dest.writeString(factorage);
        dest.writeString(transAcc);
    }

    public static final Parcelable.Creator<FeeQueryBean> CREATOR = new Creator<FeeQueryBean>(){

        @Override
        public FeeQueryBean createFromParcel(Parcel source) {
            return new FeeQueryBean
                    (source);
        }

        @Override
        public FeeQueryBean[] newArray(int size) {
            return new FeeQueryBean[size];
        }
    };

    /**
     * The four numeric fields default to the string "0" and date to "", so a freshly built bean
     * shows zero values rather than null.
     */
    String date = "";
    String count = "0";
    String settleAcc = "0";
    String factorage = "0";
    String transAcc = "0";
    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getFactorage() {
        return factorage;
    }

    public String getSettleAcc() {
        return settleAcc;
    }

    public String getTransAcc() {
        return transAcc;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    public void setSettleAcc(String settleAcc) {
        this.settleAcc = settleAcc;
    }

    public void setTransAcc(String transAcc) {
        this.transAcc = transAcc;
    }

}
