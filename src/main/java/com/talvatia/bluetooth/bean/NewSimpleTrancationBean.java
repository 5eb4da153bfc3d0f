/*
 * Holds string values for one record and implements Parcelable so instances can be written into
 * and rebuilt from an android.os.Parcel. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is the hook Android uses to call
 * that constructor. Parcel data is positional with no field names, so the two sequences must stay
 * aligned whenever a field is added or moved.
 */
package com.talvatia.bluetooth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewSimpleTrancationBean implements Parcelable {

    String termId;
    String cardNo;
    String cusMob;
    String amt;
    String txnSsn;
    String txnRslt;
    String txnTp;
    String txnDt ;
    String txnTm ;
    /**
     * Not set by the nine-argument constructor, so it stays null until setTraceNo is called, yet
     * it is still written and read as the last parcel entry.
     */
    String traceNo ;


    public NewSimpleTrancationBean() {
    }

    /**
     * The parameters are all Strings in field order; swapping two arguments still compiles but
     * stores the values in the wrong fields.
     */
    public NewSimpleTrancationBean(String termId, String cardNo, String cusMob, String amt, String txnSsn, String txnRslt, String txnTp, String txnDt, String txnTm) {
        this.termId = termId;
        this.cardNo = cardNo;
        this.cusMob = cusMob;
        this.amt = amt;
        this.txnSsn = txnSsn;
        this.txnRslt = txnRslt;
        this.txnTp = txnTp;
        this.txnDt = txnDt;
        this.txnTm = txnTm;
    }


    public String getAmt() {
        return amt;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCusMob() {
        return cusMob;
    }

    public String getTermId() {
        return termId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTxnDt() {
        return txnDt;
    }

    public String getTxnRslt() {
        return txnRslt;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getTxnTm() {
        return txnTm;
    }

    public String getTxnTp() {
        return txnTp;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCusMob(String cusMob) {
        this.cusMob = cusMob;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTxnDt(String txnDt) {
        this.txnDt = txnDt;
    }

    public void setTxnRslt(String txnRslt) {
        this.txnRslt = txnRslt;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setTxnTm(String txnTm) {
        this.txnTm = txnTm;
    }

    public void setTxnTp(String txnTp) {
        this.txnTp = txnTp;
    }


    /**
     * Zero means the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. A null field is written as a null string and read back as null, so unset
     * values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.termId);
        dest.writeString(this.cardNo);
        dest.writeString(this.cusMob);
        dest.writeString(this.amt);
        dest.writeString(this.txnSsn);
        dest.writeString(this.txnRslt);
        dest.writeString(this.txnTp);
        dest.writeString(this.txnDt);
        dest.writeString(this.txnTm);
        dest.writeString(this.traceNo);
    }

    /**
     * Reads must follow the write order exactly: for example, reading traceNo before txnTm would
     * put the written txnTm value into traceNo.
     */
    public NewSimpleTrancationBean(Parcel in) {
        this.termId = in.readString();
        this.cardNo = in.readString();
        this.cusMob = in.readString();
        this.amt = in.readString();
        this.txnSsn = in.readString();
        this.txnRslt = in.readString();
        this.txnTp = in.readString();
        this.txnDt = in.readString();
        this.txnTm = in.readString();
        this.traceNo = in.readString();
    }


    /**
     * Static and named CREATOR, as Parcelable requires; newArray returns an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<NewSimpleTrancationBean> CREATOR = new Parcelable.Creator<NewSimpleTrancationBean>() {
        @Override
        public NewSimpleTrancationBean createFromParcel(Parcel source) {
            return new NewSimpleTrancationBean(source);
        }

        @Override
        public NewSimpleTrancationBean[] newArray(int size) {
            return new NewSimpleTrancationBean[size];
        }
    };
}
