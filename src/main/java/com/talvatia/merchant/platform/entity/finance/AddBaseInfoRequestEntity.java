/*
 * Holds the base details sent for a merchant as seven strings, from artifNm through mobileNo. It
 * is a plain mutable holder with no checks, so any value may be null or empty. Callers build it
 * either with the full constructor or with the no-arg constructor and then the setters.
 */
package com.talvatia.merchant.platform.entity.finance;

public class AddBaseInfoRequestEntity {
    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without going through the accessors.
     */
    String artifNm;
    String certifId;
    String mchntName;
    String mchntCd;
    String contactAddr;
    String email;
    String mobileNo;

    /**
     * Leaves every field null until the setters run.
     */
    public AddBaseInfoRequestEntity(){}

    /**
     * Stores each argument as given, with no trimming or validation. All seven are strings, so a
     * swapped pair still compiles; note that mobileNo comes last, after email.
     */
    public AddBaseInfoRequestEntity(String artifNm, String certifId, String mchntName, String mchntCd, String contactAddr, String email,String mobileNo) {
        this.artifNm = artifNm;
        this.certifId = certifId;
        this.mchntName = mchntName;
        this.mchntCd = mchntCd;
        this.contactAddr = contactAddr;
        this.email = email;
        this.mobileNo=mobileNo;
    }

    /**
     * Accessor names differ from the fields they use: getArtifName reads artifNm,
     * getContactAddress reads contactAddr and getMchntCode reads mchntCd. Anything that maps by
     * field name therefore sees different keys than anything that maps by accessor name.
     */
    public String getArtifName() {
        return artifNm;
    }

    public String getCertifId() {
        return certifId;
    }

    public String getContactAddress() {
        return contactAddr;
    }

    public String getEmail() {
        return email;
    }

    /**
     * @return 商服后台标识
     */
    public String getMchntCode() {
        return mchntCd;
    }

    public String getMchntName() {
        return mchntName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setArtifName(String artifName) {
        this.artifNm = artifName;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddr = contactAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param mchntCode 商服后台标识
     */
    public void setMchntCode(String mchntCode) {
        this.mchntCd = mchntCode;
    }

    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
