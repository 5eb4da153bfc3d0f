/*
 * Query bean carrying mchntCd and userCd for a casher search; both start null, because no
 * constructor sets them.
 */
package com.talvatia.merchant.platform.entity;

public class CasherSearchBean {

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
