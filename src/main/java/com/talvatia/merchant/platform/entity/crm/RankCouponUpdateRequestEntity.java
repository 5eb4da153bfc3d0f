/*
 * Carries the values for changing a rank's coupon: the merchant and user codes, the rank, the new
 * coupon info and a remark. The private string fields are reachable only through the getters and
 * setters, and no field is checked or required here.
 */
package com.talvatia.merchant.platform.entity.crm;

public class RankCouponUpdateRequestEntity {
    private String mchntCd;
    private String userCd;
    private String rank;
    private String couponInfo;
    private String remark;


    public String getCouponInfo() {
        return couponInfo;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getRank() {
        return rank;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
