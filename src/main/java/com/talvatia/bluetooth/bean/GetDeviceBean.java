/*
 * Mutable holder of three string values with plain getters and setters; fields start null, are
 * stored and returned unchanged, and can also be reached directly by same-package code.
 */
package com.talvatia.bluetooth.bean;

public class GetDeviceBean {

    String busiCd;
    String termSeriNo;
    String txnSsn;



    public String getBusiCd() {
        return busiCd;
    }

    public String getTermSeriNo() {
        return termSeriNo;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setTermSeriNo(String termSeriNo) {
        this.termSeriNo = termSeriNo;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }
}
