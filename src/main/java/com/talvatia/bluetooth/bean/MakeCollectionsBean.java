/*
 * Mutable holder of string values with paired getters and setters and no behaviour beyond storing
 * and returning them. Its field names match those of GoldenAccountRechargeBean, except that this
 * class adds sign and lacks acntId, so copying by name between the two leaves sign or acntId
 * unset. Nothing here derives sign from the other fields; it holds only what a caller stores.
 */
package com.talvatia.bluetooth.bean;

/**
 * No constructor is declared, so a new instance starts with every field null.
 */
public class MakeCollectionsBean {

    /**
     * Fields are package-private, so same-package code may assign them without using the setters.
     */
    String amt;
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
    String phnNo;
    String remak;
    /**
     * Set independently of the other fields; changing any other field afterwards does not update
     * or clear it.
     */
    String sign;
    String termId;
    String txnChnl;
    String txnCurrCd;
    String txnCurrRmk;
    String txnSsn;
    String userCd;


    /**
     * Returns the text as stored; no numeric interpretation happens here, so an empty string or a
     * non-numeric value passes through unchanged.
     */
    public String getAmt() {
        return amt;
    }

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

    public String getPhnNo() {
        return phnNo;
    }

    public String getRemak() {
        return remak;
    }

    public String getSign() {
        return sign;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnChnl() {
        return txnChnl;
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

    public void setAmt(String amt) {
        this.amt = amt;
    }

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

    public void setPhnNo(String phnNo) {
        this.phnNo = phnNo;
    }

    /**
     * The field is spelled remak, matching GoldenAccountRechargeBean and LastTradePrintBean, so
     * name-based copying among those classes lines up.
     */
    public void setRemak(String remak) {
        this.remak = remak;
    }

    /**
     * Accepts null or any string and replaces the previous value.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnChnl(String txnChnl) {
        this.txnChnl = txnChnl;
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

    /**
     * Like the other setters, this performs a plain assignment with no side effects on other
     * fields.
     */
    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
