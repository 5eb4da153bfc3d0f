/*
 * Holds the filter values for one list query as nine strings: userCd and mchntCd, then orderNo, a
 * beginDt/endDt pair, a minAmt/maxAmt pair, busiCd and cursor. The class applies no checks, so an
 * empty or null filter, a beginDt after endDt, or a minAmt above maxAmt is stored exactly as
 * given.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 查询商户名下订单列表请求实体
 */
public class QueryMchntOrdersRequestEntity extends FyBaseJsonDataInteractEntity {

    private String userCd;
    private String mchntCd;
    private String orderNo;
    private String beginDt;
    private String endDt;
    /**
     * The amount bounds are text, so comparing them as strings does not order them numerically;
     * for example, "9" compares greater than "10".
     */
    private String minAmt;
    private String maxAmt;
    private String busiCd;
    private String cursor;

    public QueryMchntOrdersRequestEntity() {
    }

    /**
     * The nine String parameters follow field order. Because beginDt/endDt and minAmt/maxAmt sit
     * side by side, swapping either pair still compiles and silently inverts the range.
     */
    public QueryMchntOrdersRequestEntity(String userCd, String mchntCd, String orderNo, String beginDt, String endDt, String minAmt, String maxAmt, String busiCd, String cursor) {
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.orderNo = orderNo;
        this.beginDt = beginDt;
        this.endDt = endDt;
        this.minAmt = minAmt;
        this.maxAmt = maxAmt;
        this.busiCd = busiCd;
        this.cursor = cursor;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getCursor() {
        return cursor;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMinAmt() {
        return minAmt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setMaxAmt(String maxAmt) {
        this.maxAmt = maxAmt;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMinAmt(String minAmt) {
        this.minAmt = minAmt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
