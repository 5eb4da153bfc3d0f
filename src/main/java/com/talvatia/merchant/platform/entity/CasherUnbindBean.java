/*
 * Holds mchntCd, userCd, termId and accont for an unbind request, set one by one and read back
 * through getters. No constructor is declared, so every field is null until its setter is called.
 */
package com.talvatia.merchant.platform.entity;

public class CasherUnbindBean {
    String mchntCd;
    String userCd;
    String termId;
    String accont;

    public String getAccont() {
        return accont;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setAccont(String accont) {
        this.accont = accont;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
