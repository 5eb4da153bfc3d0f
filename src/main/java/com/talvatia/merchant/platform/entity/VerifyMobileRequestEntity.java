/*
 * Request for mobile number verification, holding the merchant, trading user, mobile number and
 * the verification code. Each field is reachable through two getter/setter spellings.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 验证手机号 参数
 *
 */
public class VerifyMobileRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;// 商户号
    String userCd;// 交易用户号
    String mobile;// 手机号
    String verifyCode;// 验证码

    public VerifyMobileRequestEntity() {
        super();
    }

    /**
     * Argument order is merchant, user, mobile, code; all four are plain strings, so a swap still
     * compiles.
     */
    public VerifyMobileRequestEntity(String mchntCd, String userCd,
                                     String mobile, String verifyCode) {
        super();
        this.mchntCd = mchntCd;
        this.userCd = userCd;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserCd() {
        return userCd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Lower-case twin of getVerifyCode, returning the same field, so either property spelling
     * resolves to verifyCode.
     */
    public String getverifyCode() {
        return verifyCode;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Writes the same field as setVerifyCode; whichever of the two is called last decides the
     * value.
     */
    public void setverifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

}
