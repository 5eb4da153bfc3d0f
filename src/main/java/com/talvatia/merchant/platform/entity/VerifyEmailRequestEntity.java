/*
 * Request body for email verification, holding the trading user, the merchant and the email
 * address. The constructor fills all three; the no-arg form leaves them null for the setters.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 验证邮箱
 *
 */
public class VerifyEmailRequestEntity extends FyBaseJsonDataInteractEntity {
    String userCd;// 交易用户号
    String mchntCd;// 商户号
    String email;// 邮箱

    public VerifyEmailRequestEntity() {
        super();
    }

    /**
     * Argument order is user, merchant, email, while the mobile and pay-password requests put the
     * merchant first.
     */
    public VerifyEmailRequestEntity(String userCd, String mchntCd, String email) {
        super();
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
