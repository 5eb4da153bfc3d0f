/*
 * Holds userCd, mchntCd and orderNo as strings for one detail lookup, filled either by setters or
 * by the three-argument constructor.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 查询订单详情请求实体
 */
public class QueryOrderDetailRequestEntity extends FyBaseJsonDataInteractEntity {

    private String userCd;
    private String mchntCd;
    private String orderNo;

    public QueryOrderDetailRequestEntity() {
    }

    /**
     * Argument order is userCd, mchntCd, orderNo. Since all are Strings, an orderNo passed in the
     * mchntCd slot compiles and is stored there.
     */
    public QueryOrderDetailRequestEntity(String userCd, String mchntCd, String orderNo) {
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.orderNo = orderNo;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
