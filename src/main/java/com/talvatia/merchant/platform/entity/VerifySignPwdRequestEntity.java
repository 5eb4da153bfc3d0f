/*
 * Request to verify the payment password, holding the merchant, the trading user and the password.
 * The constructor fills all three; the no-arg form leaves them null.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 验证支付密码
 *
 */
public class VerifySignPwdRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;// 商户号
    String userCd;// 交易用户号
    /**
     * Held as a plain string in whatever form the caller supplies; this class does no hashing or
     * masking.
     */
    String signPwd;// 支付密码

    public VerifySignPwdRequestEntity() {
        super();
    }

    /**
     * Order is merchant, user, password; all are strings, so a swap still compiles.
     */
    public VerifySignPwdRequestEntity(String mchntCd, String userCd,
                                      String signPwd) {
        super();
        this.mchntCd = mchntCd;
        this.userCd = userCd;
        this.signPwd = signPwd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getSignPwd() {
        return signPwd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setSignPwd(String signPwd) {
        this.signPwd = signPwd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
