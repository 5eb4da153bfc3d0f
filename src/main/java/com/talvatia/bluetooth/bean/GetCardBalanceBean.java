/*
 * Mutable holder of string values exposed through matching getters and setters, with no logic
 * beyond storing and returning them. Two of its fields are named pwd and track, where FlushesBean
 * and MakeCollectionsBean use cdtPwd and cdtTrack. Code copying values between these classes must
 * therefore map those names by hand rather than by matching names.
 */
package com.talvatia.bluetooth.bean;

/**
 * The implicit no-argument constructor leaves fields null, so unset values reach readers as null
 * rather than as empty strings.
 */
public class GetCardBalanceBean {

    /**
     * Package-private fields can be assigned directly by same-package code, bypassing the setters.
     */
    String busiCd;
    String cityCd;
    String icCardData;
    String icReserved;
    String icSerial;
    String ip;
    String lat;
    String lnt;
    String mac;
    String mchntCd;
    String pwd;
    String termId;
    String track;
    String txnSsn;
    String userCd;


    public String getBusiCd() {
        return busiCd;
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

    /**
     * Returns the stored String unchanged; nothing here masks, trims or encodes it.
     */
    public String getPwd() {
        return pwd;
    }

    public String getTermId() {
        return termId;
    }

    public String getTrack() {
        return track;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Setters accept any value including null and replace the previous one.
     */
    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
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

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
