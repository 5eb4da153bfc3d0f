/*
 * Request bean with userCd, mchntCd, date, types and termId. The fields are filled either all at
 * once by the five-argument constructor or one at a time through setters, then read through
 * getters.
 */
package com.talvatia.merchant.platform.entity;

public class DayTradesBean {
    /**
     * All five fields default to empty strings, so a bean built with the no-argument constructor
     * never returns null from a getter unless a setter or the constructor stores null.
     */
    String userCd = "";
    String mchntCd = "";
    String date = "";
    String types = "";
    String termId = "";

    public DayTradesBean(){}

    public DayTradesBean(String userCd,String mchntCd,String date,String types,String termId){
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.date = date;
        this.types = types;
        this.termId = termId;
    }

    public String getDate() {
        return date;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getTermId() {
        return termId;
    }

    public String getTypes() {
        return types;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
