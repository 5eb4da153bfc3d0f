/*
 * Carries one order's query result as nine strings: rspCd and rspDesc plus orderNo, orderTxnDt,
 * orderTxnTm, orderAmt, orderSt, busiCd and exCardNo. It can be built empty and filled by setters,
 * or filled at once by the nine-argument constructor. None of the values is parsed or checked, so
 * dates, times and the amount stay in whatever text form they were given, and an unset field reads
 * back as null.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 查询刷卡支付订单响应实体
 */
public class QueryCardPayOrderResponseEntity extends FyBaseJsonDataInteractEntity {

    private String rspCd;
    private String rspDesc;

    private String orderNo;
    private String orderTxnDt;
    private String orderTxnTm;
    private String orderAmt;
    private String orderSt;
    private String busiCd;
    private String exCardNo;

    public QueryCardPayOrderResponseEntity() {
    }

    /**
     * Parameter order differs from field order: orderNo comes first, rspCd and rspDesc sit seventh
     * and eighth, and exCardNo is last. All nine are Strings, so a misplaced argument compiles and
     * lands in the wrong field.
     */
    public QueryCardPayOrderResponseEntity(String orderNo, String orderTxnDt, String orderTxnTm, String orderAmt, String orderSt, String busiCd, String rspCd, String rspDesc, String exCardNo) {
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
        this.orderNo = orderNo;
        this.orderTxnDt = orderTxnDt;
        this.orderTxnTm = orderTxnTm;
        this.orderAmt = orderAmt;
        this.orderSt = orderSt;
        this.busiCd = busiCd;
        this.exCardNo = exCardNo;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getExCardNo() {
        return exCardNo;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSt() {
        return orderSt;
    }

    public String getOrderTxnDt() {
        return orderTxnDt;
    }

    public String getOrderTxnTm() {
        return orderTxnTm;
    }

    /**
     * Overrides the base accessors so base-typed callers get this class's rspCd and rspDesc.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setExCardNo(String exCardNo) {
        this.exCardNo = exCardNo;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderSt(String orderSt) {
        this.orderSt = orderSt;
    }

    public void setOrderTxnDt(String orderTxnDt) {
        this.orderTxnDt = orderTxnDt;
    }

    public void setOrderTxnTm(String orderTxnTm) {
        this.orderTxnTm = orderTxnTm;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
}
