/*
 * Holds the outcome of a user signing and authentication exchange as twenty-two String fields,
 * each with a plain getter and setter, on top of whatever FyBaseJsonDataInteractEntity supplies.
 * No method validates, converts or copies anything: a setter stores the reference it is given,
 * null included, and the getter returns it unchanged, so every field is null until set. The fields
 * carry no access modifier, so classes in the same package can read or write them directly without
 * the accessors.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

/**
 * 用户签约认证
 */
public class WithholdSignResult extends FyBaseJsonDataInteractEntity {
    /**
     * Package-private like every field below, so code in com.talvatia.bluetooth.result can change
     * a value without going through its setter.
     */
    String traceNo;
    String remark;
    String cardNo;
    String icCardData;
    String name;
    String userCd;
    String mchntName;
    String busiCd;
    String mac;
    /**
     * txnDt and txnTm are kept as two separate strings; nothing here combines them or checks their
     * format.
     */
    String txnDt;
    String txnTm;
    String txnSsn;
    String mchntCd;
    String printData;
    String idNo;
    String txnRefNo;
    String phoneNo;
    String termId;
    String idType;
    /**
     * Coordinates are stored as text, so any numeric parsing or range check is left to whoever
     * reads them.
     */
    String longitude;
    String latitude;
    String cityCd;

    /**
     * Getters are ordered alphabetically rather than in field order; each returns the stored
     * reference as is.
     */
    public String getBusiCd() {
        return busiCd;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCityCd() {
        return cityCd;
    }

    public String getIcCardData() {
        return icCardData;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMac() {
        return mac;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMchntName() {
        return mchntName;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPrintData() {
        return printData;
    }

    public String getRemark() {
        return remark;
    }

    public String getTermId() {
        return termId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTxnDt() {
        return txnDt;
    }

    public String getTxnRefNo() {
        return txnRefNo;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getTxnTm() {
        return txnTm;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Setters accept null and overwrite without any check, so a later call replaces an earlier
     * value outright.
     */
    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTxnDt(String txnDt) {
        this.txnDt = txnDt;
    }

    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setTxnTm(String txnTm) {
        this.txnTm = txnTm;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
