/*
 * Carries one record of five text values (enterDt, amt, status, acntNo and acntNm). It is built
 * either empty or all at once through the five-argument constructor, then read back through
 * getters.
 */
package com.talvatia.merchant.platform.entity;

public class CashArriverBean {
    /**
     * Every field starts as an empty string, so a bean from the no-argument constructor returns ""
     * rather than null; the five-argument constructor and the setters can still store null.
     */
    String enterDt = "";
    String amt = "";
    String status = "";


    String acntNo = "";
    String acntNm = "";

    public CashArriverBean(){};

    public CashArriverBean(String enterDt,String amt,String status,String acntNo,String acntNm){
        this.enterDt = enterDt;
        this.amt = amt;
        this.status = status;
        this.acntNo = acntNo;
        this.acntNm = acntNm;
    }

    public String getAcntNm() {
        return acntNm;
    }

    public String getAcntNo() {
        return acntNo;
    }

    public String getAmt() {
        return amt;
    }

    public String getEnterDt() {
        return enterDt;
    }

    public String getStatus() {
        return status;
    }

    public void setAcntNm(String acntNm) {
        this.acntNm = acntNm;
    }

    public void setAcntNo(String acntNo) {
        this.acntNo = acntNo;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setEnterDt(String enterDt) {
        this.enterDt = enterDt;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
