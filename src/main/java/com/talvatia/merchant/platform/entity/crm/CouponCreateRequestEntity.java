/*
 * Gathers the inputs for creating a coupon: the user and merchant codes, a begin and end value, a
 * remark, a type and the coupon info, all as strings. It is a plain bean with no base class and is
 * filled through setters.
 */
package com.talvatia.merchant.platform.entity.crm;

public class CouponCreateRequestEntity {
    private String userCd;
    private String mchntCd;
    /**
     * begin and end are stored as text. This class neither parses them nor checks that begin comes
     * before end.
     */
    private String begin;
    private String end;
    private String remark;
    private String type;
    private String couponInfo;

    public String getBegin() {
        return begin;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getEnd() {
        return end;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }


}
