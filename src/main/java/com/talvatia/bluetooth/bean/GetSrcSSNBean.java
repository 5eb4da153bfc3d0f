/*
 * Holds two string values with plain accessors; both start null and are stored and returned
 * unchanged.
 */
package com.talvatia.bluetooth.bean;

public class GetSrcSSNBean {
    String mchntCd;
    String userCd;

    public String getMchntCd() {
        return mchntCd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
