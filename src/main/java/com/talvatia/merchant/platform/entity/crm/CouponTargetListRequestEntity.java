/*
 * Carries the query parameters for a paged list of coupon targets, all kept as strings. A caller
 * sets the fields for one request, and plusRequestPage then advances nextPage so the same object
 * can request the following page. level and order have accessors but do not appear in the field
 * table.
 */
package com.talvatia.merchant.platform.entity.crm;

public class CouponTargetListRequestEntity {
    /**
     * userCd	用户主键	是	string	用户主键
     * mchntCd	商户号		string	商户没有包括员工时可不填
     * couponCd	优惠券编号	是	string	优惠券编号
     * status	优惠券状态	否		1可用、2失效
     * pageSize	页大小	否	int32	每页显示条数,不传默认10条
     * nextPage	页位置	是	int32	第几页,从1开始
     */
    private String userCd;

    private String mchntCd;

    private String couponCd;

    private String level;

    private String status;

    private String pageSize;

    private String nextPage;

    private String order;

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

    public String getOrder() {
        return order;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getStatus() {
        return status;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Parses nextPage and adds one, so "1" becomes "2". If nextPage is null or not an integer,
     * parseInt throws, the exception is swallowed, and nextPage becomes "0" rather than "1"; a
     * valid starting page must be set first. "2147483647" wraps to "-2147483648".
     */
    public void plusRequestPage(){
        int page = 0;
        try {
            page = Integer.parseInt(nextPage) + 1;
        } catch (Exception e) {
            // an unparsable page falls back to 0
        }
        // Concatenation turns the int back into the String form the field holds.
        nextPage = "" + page;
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

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }


}
