/*
 * Mutable holder of string values with paired getters and setters and no logic, so values come
 * back exactly as they were set. It has no txnSsn or busiCd. The only names it shares with
 * FlushesBean are cityCd, lat, lnt, mchntCd, termId and userCd.
 */
package com.talvatia.bluetooth.bean;

/**
 * The implicit constructor leaves every field null until it is set.
 */
public class MemberLoginBean {


    String appType;
    String appVersion;
    String bdChannelId;
    String cityCd;
    String devMac;
    String devModel;
    String devSn;
    /**
     * A String, not a boolean, so the getter is getIsCheckRandom and the property name keeps the
     * is prefix. Any yes/no meaning is decided by string comparison in the caller, where null and
     * an empty string are distinct cases.
     */
    String isCheckRandom;
    String lat;
    String lnt;
    String mchntCd;
    String randomCd;
    String sysVersion;
    String termId;
    String userCd;
    /**
     * Held as an immutable String for the life of this object; the setter stores the reference it
     * is given and nothing here clears it.
     */
    String userPwd;
    String userTp;

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBdChannelId() {
        return bdChannelId;
    }

    public String getCityCd() {
        return cityCd;
    }

    public String getDevMac() {
        return devMac;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDevSn() {
        return devSn;
    }

    /**
     * Returns the stored text, possibly null; callers comparing it should put the literal first or
     * check for null to avoid a NullPointerException.
     */
    public String getIsCheckRandom() {
        return isCheckRandom;
    }

    public String getLat() {
        return lat;
    }

    public String getLnt() {
        return lnt;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getRandomCd() {
        return randomCd;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserCd() {
        return userCd;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserTp() {
        return userTp;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBdChannelId(String bdChannelId) {
        this.bdChannelId = bdChannelId;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public void setIsCheckRandom(String isCheckRandom) {
        this.isCheckRandom = isCheckRandom;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLnt(String lnt) {
        this.lnt = lnt;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setRandomCd(String randomCd) {
        this.randomCd = randomCd;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setUserTp(String userTp) {
        this.userTp = userTp;
    }
}
