/*
 * Mutable holder of string values with one getter and one setter per field and no parsing,
 * checking or conversion, so a value reads back exactly as it was set. The fields have no access
 * modifier, so other classes in this package can also read and write them directly without going
 * through the accessors.
 */
package com.talvatia.bluetooth.bean;

/**
 * No constructor is declared, so the implicit one leaves every field null until its setter is
 * called.
 */
public class FlushesBean {
    /**
     * Null and the empty string stay distinct values, since nothing here normalises input.
     */
    String busiCd;
    String cdtPwd;
    String cdtTrack;
    String cityCd;
    String icCardData;
    String icReserved;
    String icSerial;
    String ip;
    String lat;
    String lnt;
    String mac;
    String mchntCd;
    String origSsn;
    String termId;
    /**
     * Kept as text, so no numeric range, rounding or overflow check happens in this class.
     */
    String txnAmt;
    String txnSsn;
    String userCd;

    /**
     * Getters return the stored reference; String is immutable, so a caller cannot alter the held
     * value through it.
     */
    public String getBusiCd() {
        return busiCd;
    }

    public String getCdtPwd() {
        return cdtPwd;
    }

    public String getCdtTrack() {
        return cdtTrack;
    }

    public String getCityCd() {
        return cityCd;
    }

    public String getIcCardData() {
        return icCardData;
    }

    public String getIcReserved() {
        return icReserved;
    }

    public String getIcSerial() {
        return icSerial;
    }

    public String getIp() {
        return ip;
    }

    public String getLat() {
        return lat;
    }

    public String getLnt() {
        return lnt;
    }

    public String getMac() {
        return mac;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOrigSsn() {
        return origSsn;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Setters overwrite unconditionally: a second call keeps only the last value, and passing null
     * clears the field.
     */
    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCdtPwd(String cdtPwd) {
        this.cdtPwd = cdtPwd;
    }

    public void setCdtTrack(String cdtTrack) {
        this.cdtTrack = cdtTrack;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }

    public void setIcReserved(String icReserved) {
        this.icReserved = icReserved;
    }

    public void setIcSerial(String icSerial) {
        this.icSerial = icSerial;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLnt(String lnt) {
        this.lnt = lnt;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setOrigSsn(String origSsn) {
        this.origSsn = origSsn;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
