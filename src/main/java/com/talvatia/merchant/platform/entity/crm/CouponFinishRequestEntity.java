/*
 * Gathers the user, merchant and coupon codes for finishing a coupon. It is a plain string bean
 * with no base class and no validation, and each field stays null until its setter runs.
 */
package com.talvatia.merchant.platform.entity.crm;

public class CouponFinishRequestEntity {
    private String userCd;
    private String mchntCd;
    private String couponCd;

    public String getCouponCd() {
        return couponCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setCouponCd(String couponCd) {
        this.couponCd = couponCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
