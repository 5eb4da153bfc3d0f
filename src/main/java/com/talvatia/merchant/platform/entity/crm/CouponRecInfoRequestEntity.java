package com.talvatia.merchant.platform.entity.crm;

/**
 * Request for one coupon by couponCd on behalf of userCd. mchntCd may be left null when the
 * merchant has no staff.
 */
public class CouponRecInfoRequestEntity {
    /**
     * userCd	用户主键	是	string	用户主键
     * mchntCd	商户号		string	商户没有包括员工时可不填
     * couponCd	优惠券编号	是	string	优惠券编号
     */
    private String userCd;

    private String mchntCd;

    private String couponCd;


    public void setCouponCd(String couponCd) {
        this.couponCd = couponCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public String getCouponCd() {
        return couponCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getUserCd() {
        return userCd;
    }

}
