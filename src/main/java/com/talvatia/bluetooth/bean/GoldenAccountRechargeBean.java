/*
 * Mutable holder of string values with one getter and setter per field and no validation or
 * conversion. Unlike the other fields, acntId is private, so same-package code can reach every
 * field directly except acntId, which is reachable only through its accessors. This class names a
 * field amt where FlushesBean uses txnAmt, so mapping between the two classes by name would miss
 * that value.
 */
package com.talvatia.bluetooth.bean;

/**
 * No constructor is declared, so the implicit one leaves all twenty-two fields null until they are
 * set.
 */
public class GoldenAccountRechargeBean {

    String busiCd;
    String txnSsn;
    String mchntCd;
    String termId;
    String amt;
    String cityCd;
    String userCd;
    String icCardData;
    String icReserved;
    String icSerial;
    String cdtTrack;
    String cdtPwd;
    String phnNo;
    String txnChnl;
    String txnCurrCd;
    /**
     * Spelled remak, so its accessors are getRemak and setRemak; any name-based mapping must use
     * that exact spelling.
     */
    String remak;
    String txnCurrRmk;
    String mac;
    String lnt;
    String ip;
    String lat;
    /**
     * The only private field in this class; assignments from other classes must go through
     * setAcntId.
     */
    private String acntId;



    /**
     * Returns null until setAcntId is called, since the field has no initializer.
     */
    public String getAcntId() {
        return acntId;
    }

    public void setAcntId(String acntId) {
        this.acntId = acntId;
    }
    public String getBusiCd() {
        return busiCd;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getAmt() {
        return amt;
    }

    /**
     * Stored as text with no parsing, so format, sign and scale are whatever the caller supplies;
     * an empty string is accepted as is.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCityCd() {
        return cityCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public String getIcCardData() {
        return icCardData;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }

    public String getIcReserved() {
        return icReserved;
    }

    public void setIcReserved(String icReserved) {
        this.icReserved = icReserved;
    }

    public String getIcSerial() {
        return icSerial;
    }

    public void setIcSerial(String icSerial) {
        this.icSerial = icSerial;
    }

    public String getCdtTrack() {
        return cdtTrack;
    }

    public void setCdtTrack(String cdtTrack) {
        this.cdtTrack = cdtTrack;
    }

    public String getCdtPwd() {
        return cdtPwd;
    }

    /**
     * Overwrites any previous value; null is accepted and clears the field.
     */
    public void setCdtPwd(String cdtPwd) {
        this.cdtPwd = cdtPwd;
    }

    public String getPhnNo() {
        return phnNo;
    }

    public void setPhnNo(String phnNo) {
        this.phnNo = phnNo;
    }

    public String getTxnChnl() {
        return txnChnl;
    }

    public void setTxnChnl(String txnChnl) {
        this.txnChnl = txnChnl;
    }

    public String getTxnCurrCd() {
        return txnCurrCd;
    }

    public void setTxnCurrCd(String txnCurrCd) {
        this.txnCurrCd = txnCurrCd;
    }

    public String getRemak() {
        return remak;
    }

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public String getTxnCurrRmk() {
        return txnCurrRmk;
    }

    public void setTxnCurrRmk(String txnCurrRmk) {
        this.txnCurrRmk = txnCurrRmk;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLnt() {
        return lnt;
    }

    public void setLnt(String lnt) {
        this.lnt = lnt;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
