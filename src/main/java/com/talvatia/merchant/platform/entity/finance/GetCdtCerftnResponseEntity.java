/*
 * Holds the reply to a merchant certification lookup: a response code and description, plus the
 * merchant's identity and contact details, all as strings. The class extends
 * FyBaseJsonDataInteractEntity and overrides that type's rspCd and rspDesc accessors so they read
 * and write this class's own fields. No member validates, trims or converts anything. Each getter
 * returns whatever its setter last stored, or null if that setter was never called.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetCdtCerftnResponseEntity  extends FyBaseJsonDataInteractEntity {

    String rspCd;
    String rspDesc;
    /**
     * certifId is returned unchanged by getCertifId, and nothing in this class links it to rspCd.
     */
    String certifId;

    String mchntCd; // 商户号
    String artifNm; // 个人姓名
    /**
     * This is kept as a string flag, and this class does not check its value against any allowed
     * set.
     */
    String artifMobileSt; // 法人手机是否核实
    String mchntName; // 公司全称
    String email; // 邮箱
    String mobileNo; // 法人手机
    String contactAddr; // 详细地址



    public String getArtifMobileSt() {
        return artifMobileSt;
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

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }



    public void setArtifMobileSt(String artifMobileSt) {
        this.artifMobileSt = artifMobileSt;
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
