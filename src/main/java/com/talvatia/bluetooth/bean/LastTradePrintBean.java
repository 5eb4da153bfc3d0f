/*
 * Mutable holder of string values with paired accessors and no logic, so values read back exactly
 * as set. It carries tranCd, remak, txnCurrCd and txnCurrRmk, which FlushesBean lacks. Copying
 * from FlushesBean by matching names therefore leaves those four fields unset.
 */
package com.talvatia.bluetooth.bean;

/**
 * The implicit constructor leaves every field null, so readers must handle null for anything not
 * yet set.
 */
public class LastTradePrintBean {

    String busiCd;
    String cityCd;
    String ip;
    String lat;
    String lnt;
    String mac;
    String mchntCd;
    /**
     * origSsn and txnSsn are separate fields; nothing here links or compares them, so keeping them
     * consistent is up to the caller.
     */
    String origSsn;
    String remak;
    String termId;
    String tranCd;
    String txnCurrCd;
    String txnCurrRmk;
    String txnSsn;
    String userCd;


    public String getBusiCd() {
        return busiCd;
    }

    public String getCityCd() {
        return cityCd;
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

    public String getRemak() {
        return remak;
    }

    public String getTermId() {
        return termId;
    }

    public String getTranCd() {
        return tranCd;
    }

    public String getTxnCurrCd() {
        return txnCurrCd;
    }

    public String getTxnCurrRmk() {
        return txnCurrRmk;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Setters neither trim nor validate, and setting the same field twice keeps only the later
     * value.
     */
    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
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

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTranCd(String tranCd) {
        this.tranCd = tranCd;
    }

    public void setTxnCurrCd(String txnCurrCd) {
        this.txnCurrCd = txnCurrCd;
    }

    public void setTxnCurrRmk(String txnCurrRmk) {
        this.txnCurrRmk = txnCurrRmk;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
