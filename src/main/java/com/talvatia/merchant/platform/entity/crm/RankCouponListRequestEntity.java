/*
 * Names the merchant and user, in public fields also reachable through accessors, as the inputs
 * for listing rank coupons.
 */
package com.talvatia.merchant.platform.entity.crm;

public class RankCouponListRequestEntity {
    public String mchntCd;
    public String userCd;

    public String getMchntCd() {
        return mchntCd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
