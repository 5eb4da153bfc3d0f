/*
 * Value holder for busiCd, txnDt, cnt and amt, all stored as strings. It is built empty or through
 * the four-argument constructor and read back through getters.
 */
package com.talvatia.merchant.platform.entity;

public class DayTranctionRecord {
    String busiCd;
    String txnDt;
    String cnt;
    String amt;

    public DayTranctionRecord(){}
    /**
     * Copies the four arguments in the order busiCd, txnDt, cnt, amt. Swapping two String
     * arguments at a call site still compiles but stores the values in the wrong fields.
     */
    public DayTranctionRecord(String busiCd, String txnDt, String cnt, String amt){
        this.busiCd = busiCd;
        this.txnDt = txnDt;
        this.cnt = cnt;
        this.amt = amt;
    }

    public String getAmt() {
        return amt;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getCnt() {
        return cnt;
    }

    public String getTxnDt() {
        return txnDt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setTxnDt(String txnDt) {
        this.txnDt = txnDt;
    }
}
