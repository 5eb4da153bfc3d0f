/*
 * Holds ten string values, each with its getter and setter placed beside it. It has no base class,
 * no constructor of its own and no validation, so every value starts null and any string, null
 * included, is accepted.
 */
package com.talvatia.merchant.platform.entity;

public class MACEntity {
    /**
     * Kept as a string, so no numeric parsing or rounding happens in this class.
     */
    private String amt;
    private String busiCd;
    /**
     * The two card numbers are separate fields, so setting one leaves the other unchanged.
     */
    private String creditCardNo;
    private String debitCardNo;
    private String locationInfo;
    private String mchntCd;
    /**
     * A plain field here; since this class does not extend FyBaseJsonDataInteractEntity, it is not
     * reached through that type's accessors.
     */
    private String rspCd;
    private String termId;
    private String txnSsn;
    private String userCd;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public String getDebitCardNo() {
        return debitCardNo;
    }

    public void setDebitCardNo(String debitCardNo) {
        this.debitCardNo = debitCardNo;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public String getRspCd() {
        return rspCd;
    }

    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
