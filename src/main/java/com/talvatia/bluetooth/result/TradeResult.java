/*
 * Carries the details of one finished trade as String fields and lets Android pass it between
 * components through a Parcel. Unlike the other result classes, it does not extend the base
 * entity. writeToParcel and the private Parcel constructor form a matched pair, since a Parcel
 * holds no field names. CREATOR is the static hook the framework uses to reach that constructor
 * and to allocate arrays.
 */
package com.talvatia.bluetooth.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易返回参数
 */
@SuppressWarnings("unused")
public class TradeResult implements Parcelable {
    private String amt;// 交易金额
    private String cardNo;// 银行卡号
    private String cusMob;//客户手机号
    private String termId;// 终端号
    private String traceNo;// 通联交易号
    private String txnDt;// 交易日期  YYYYMMDD
    private String txnSsn;// 流水号
    private String txnTm;// 交易时间
    private String txnTp;// 交易类型
    private String wxOrderNo;// 微信订单号
    private String fyOrderNo;// 富友订单号
    private String busiCd;// 交易类型
    private String esignUrl;// 电子签名地址

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one;
     * callers build an empty result and fill it through the setters.
     */
    public TradeResult() {
    }

    /**
     * Reads in write order, amt first and esignUrl last. Changing the order on only one side
     * shifts later values into the wrong fields: dropping the cusMob read, for example, would hand
     * the cusMob string to termId and move every later field one slot early.
     */
    private TradeResult(Parcel parcel) {
        this.amt = parcel.readString();
        this.cardNo = parcel.readString();
        this.cusMob = parcel.readString();
        this.termId = parcel.readString();
        this.traceNo = parcel.readString();
        this.txnDt = parcel.readString();
        this.txnSsn = parcel.readString();
        this.txnTm = parcel.readString();
        this.txnTp = parcel.readString();
        this.wxOrderNo = parcel.readString();
        this.fyOrderNo = parcel.readString();
        this.busiCd = parcel.readString();
        this.esignUrl = parcel.readString();
    }

    /**
     * Returns 0 because only strings are written into the parcel, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmt() {
        return amt;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCusMob() {
        return cusMob;
    }

    public String getEsignUrl() {
        return esignUrl;
    }

    public String getFyOrderNo() {
        return fyOrderNo;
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

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getTxnTm() {
        return txnTm;
    }

    public String getTxnTp() {
        return txnTp;
    }

    public String getWxOrderNo() {
        return wxOrderNo;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCusMob(String cusMob) {
        this.cusMob = cusMob;
    }

    public void setEsignUrl(String esignUrl) {
        this.esignUrl = esignUrl;
    }

    public void setFyOrderNo(String fyOrderNo) {
        this.fyOrderNo = fyOrderNo;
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

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setTxnTm(String txnTm) {
        this.txnTm = txnTm;
    }

    public void setTxnTp(String txnTp) {
        this.txnTp = txnTp;
    }

    public void setWxOrderNo(String wxOrderNo) {
        this.wxOrderNo = wxOrderNo;
    }

    /**
     * Writes thirteen strings in a fixed order that the Parcel constructor reads back. writeString
     * accepts null, so unset fields come back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.amt);
        parcel.writeString(this.cardNo);
        parcel.writeString(this.cusMob);
        parcel.writeString(this.termId);
        parcel.writeString(this.traceNo);
        parcel.writeString(this.txnDt);
        parcel.writeString(this.txnSsn);
        parcel.writeString(this.txnTm);
        parcel.writeString(this.txnTp);
        parcel.writeString(this.wxOrderNo);
        parcel.writeString(this.fyOrderNo);
        parcel.writeString(this.busiCd);
        // A new field should be appended after esignUrl here and read after it in the constructor,
        // so that both lists stay aligned.
        parcel.writeString(this.esignUrl);
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable; without it, a
     * TradeResult cannot be rebuilt from a Parcel.
     */
    public static final Creator<TradeResult> CREATOR = new Creator<TradeResult>() {
        @Override
        public TradeResult createFromParcel(Parcel parcel) {
            // Delegates to the private constructor, which consumes thirteen strings from the
            // parcel's current position.
            return new TradeResult(parcel);
        }

        @Override
        public TradeResult[] newArray(int i) {
            // Returns an array of i null slots; no TradeResult objects are created here.
            return new TradeResult[i];
        }
    };
}
