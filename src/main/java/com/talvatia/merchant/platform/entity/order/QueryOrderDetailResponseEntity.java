/*
 * Carries one order's detail result as sixteen plain strings, from orderNo through srcTermId,
 * inCardNo, outCardNo, mchntNm and payDt/payTm to orderDetail, rspCd and rspDesc. It is either
 * built empty and filled by setters or filled in one step by the sixteen-argument constructor. No
 * field is parsed or checked, so dates, times and amounts keep the text form they arrived in, and
 * an unset field reads back as null.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 查询订单详情响应实体
 */
public class QueryOrderDetailResponseEntity extends FyBaseJsonDataInteractEntity {

    /**
     * Two date/time pairs are kept apart: orderTxnDt/orderTxnTm and payDt/payTm are independent
     * fields. Nothing here ties one pair to the other or requires payDt to be set.
     */
    private String orderNo;
    private String orderTxnDt;
    private String orderTxnTm;
    private String srcTermId;
    private String orderAmt;
    /**
     * inCardNo and outCardNo are adjacent String fields and adjacent constructor parameters, so
     * swapping them compiles without warning.
     */
    private String inCardNo;
    private String outCardNo;
    private String busiCd;
    private String orderSt;
    private String mchntCd;
    private String mchntNm;
    private String payDt;
    private String payTm;

    /**
     * orderDetail is one opaque string held apart from the structured fields above; this class
     * does not split or interpret it.
     */
    private String orderDetail;

    private String rspCd;
    private String rspDesc;

    public QueryOrderDetailResponseEntity() {
    }

    /**
     * Parameters follow field declaration order, with rspCd and rspDesc last.
     * QueryCardPayOrderResponseEntity puts them seventh and eighth instead, so copying argument
     * lists between the two would shift values into the wrong fields.
     */
    public QueryOrderDetailResponseEntity(String orderNo, String orderTxnDt, String orderTxnTm, String srcTermId, String orderAmt, String inCardNo, String outCardNo, String busiCd, String orderSt, String mchntCd, String mchntNm, String payDt, String payTm, String orderDetail, String rspCd, String rspDesc) {
        this.orderNo = orderNo;
        this.orderTxnDt = orderTxnDt;
        this.orderTxnTm = orderTxnTm;
        this.srcTermId = srcTermId;
        this.orderAmt = orderAmt;
        this.inCardNo = inCardNo;
        this.outCardNo = outCardNo;
        this.busiCd = busiCd;
        this.orderSt = orderSt;
        this.mchntCd = mchntCd;
        this.mchntNm = mchntNm;
        this.payDt = payDt;
        this.payTm = payTm;
        this.orderDetail = orderDetail;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getInCardNo() {
        return inCardNo;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMchntNm() {
        return mchntNm;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getOrderDetail() {
        return orderDetail;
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

    public String getOutCardNo() {
        return outCardNo;
    }

    public String getPayDt() {
        return payDt;
    }

    public String getPayTm() {
        return payTm;
    }

    /**
     * These overrides make rspCd and rspDesc readable through a FyBaseJsonDataInteractEntity
     * reference, returning this class's fields.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getSrcTermId() {
        return srcTermId;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setInCardNo(String inCardNo) {
        this.inCardNo = inCardNo;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMchntNm(String mchntNm) {
        this.mchntNm = mchntNm;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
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

    public void setOutCardNo(String outCardNo) {
        this.outCardNo = outCardNo;
    }

    public void setPayDt(String payDt) {
        this.payDt = payDt;
    }

    public void setPayTm(String payTm) {
        this.payTm = payTm;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setSrcTermId(String srcTermId) {
        this.srcTermId = srcTermId;
    }
}
