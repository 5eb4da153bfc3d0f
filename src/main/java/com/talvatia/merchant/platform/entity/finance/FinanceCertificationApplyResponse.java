/*
 * Holds the reply to a merchant's real-name certification application as a mutable bean of nine
 * string fields, filled either by the all-argument constructor or by the no-argument constructor
 * followed by setters. It extends FyBaseJsonDataInteractEntity and overrides the response-code and
 * response-description accessors declared there. Callers holding only the base type therefore read
 * rspCd and rspDesc from this class's own fields. No value is parsed or checked, and each field
 * stays null until it is assigned.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 信贷服务_商户提交实名认证申请接口_返回
 */
public class FinanceCertificationApplyResponse extends FyBaseJsonDataInteractEntity {
    /**
     * All nine fields are package-private, so classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String certifId,email,contactAddr,artifNm,mchntName,mobileNo,mchntCd,rspCd,rspDesc;
    public FinanceCertificationApplyResponse(){}
    /**
     * Copies each argument into the field of the same name with no validation, so nulls and empty
     * strings are kept exactly as given.
     */
    public FinanceCertificationApplyResponse(String certifId, String email, String contactAddr, String artifNm,
            String mchntName, String mobileNo, String mchntCd, String rspCd, String rspDesc) {
        this.certifId = certifId;
        this.email = email;
        this.contactAddr = contactAddr;
        this.artifNm = artifNm;
        this.mchntName = mchntName;
        this.mobileNo = mobileNo;
        this.mchntCd = mchntCd;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }
    public String getArtifNm() {
        return artifNm;
    }
    public String getCertifId() {
        return certifId;
    }
    public String getContactAddr() {
        return contactAddr;
    }
    public String getEmail() {
        return email;
    }
    public String getMchntCd() {
        return mchntCd;
    }
    public String getMchntName() {
        return mchntName;
    }
    public String getMobileNo() {
        return mobileNo;
    }
    /**
     * This override reads the local rspCd field, so code using the base type sees the value set
     * through this class's constructor or setRspCd.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }
    @Override
    public String getRspDesc() {
        return rspDesc;
    }
    public void setArtifNm(String artifNm) {
        this.artifNm = artifNm;
    }
    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }
    public void setContactAddr(String contactAddr) {
        this.contactAddr = contactAddr;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }
    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
}
