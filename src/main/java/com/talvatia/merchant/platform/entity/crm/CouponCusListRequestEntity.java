/*
 * Gathers filters and paging values for listing the customers tied to a coupon, all as strings.
 * The fields are public and also have accessors. plusRequestPage advances nextPage, so the same
 * object can be reused to fetch the following page.
 */
package com.talvatia.merchant.platform.entity.crm;

public class CouponCusListRequestEntity {

    public String couponCd;
    public String level;
    public String mchntCd;
    public String nextPage;
    public String pageSize;
    public String sex;
    public String status;
    public String userCd;

    public String getCouponCd() {
        return couponCd;
    }

    public String getLevel() {
        return level;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getUserCd() {
        return userCd;
    }

    public void plusRequestPage() {
        // Starts at 0, so any parse failure resets the page to 0 rather than keeping the old
        // value.
        int nextPageInt = 0;
        // Worked cases: a nextPage of "3" becomes "4". null, "abc", " 3" or a number too large for
        // int each make parseInt throw; the exception is swallowed and nextPage becomes "0".
        try {
            nextPageInt = Integer.parseInt(nextPage);
            nextPageInt += 1;
        } catch (Exception e) {
        }
        nextPage = "" + nextPageInt;
    }

    public void setCouponCd(String couponCd) {
        this.couponCd = couponCd;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
