/*
 * Mutable holder of string values whose names all also appear in MakeCollectionsBean, with
 * accessors that only store and return them. It lacks the lat, lnt, ip and mac fields found in
 * FlushesBean, so copying from that class by name transfers only the shared fields.
 */
package com.talvatia.bluetooth.bean;

/**
 * Fields default to null through the implicit constructor, and no setter rejects null or empty
 * input.
 */
public class GetICDataBean {

    String busiCd;
    String icCardData;
    String icReserved;
    String icSerial;
    String mchntCd;
    String termId;
    String txnSsn;
    String userCd;


    public String getBusiCd() {
        return busiCd;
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

    public String getMchntCd() {
        return mchntCd;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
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

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
