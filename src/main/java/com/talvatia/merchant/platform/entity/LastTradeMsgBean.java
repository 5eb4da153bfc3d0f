/*
 * Holds six string values with plain accessors, no base class and no checks; each starts null.
 */
package com.talvatia.merchant.platform.entity;

public class LastTradeMsgBean {
    private String amt;
    private String creatTime;
    private String orderNo;
    private String orderStatue;
    private String payTime;
    /**
     * The field name is capitalized while its accessors are getTradeType and setTradeType, so a
     * serializer that reads field names would emit the key TradeType.
     */
    private String TradeType;

    public String getAmt() {
        return amt;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatue() {
        return orderStatue;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTradeType() {
        return TradeType;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatue(String orderStatue) {
        this.orderStatue = orderStatue;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Needs no this. because the parameter tradeType differs in case from the field.
     */
    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }
}
