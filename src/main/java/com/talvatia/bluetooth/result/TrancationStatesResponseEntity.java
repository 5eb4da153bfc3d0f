/*
 * Holds a status reply beside the inherited base entity: twelve package-private fields, eleven
 * Strings and an int amt. rspCd and rspDesc are declared here, and the base's accessors are
 * overridden to use them. Because amt is a primitive, an unset amount reads as 0 rather than null,
 * so a real zero and a missing amount cannot be told apart.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class TrancationStatesResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * ConsumptionCollectionsResponseEntity keeps amt as a String while this one is an int, so code
     * moving values between the two must convert; values above 2147483647 cannot be held.
     */
    int    amt;//订单金额
    String fyOrderNo;//富友订单号
    String isSubscribe;//用户是否关注该公众号
    String mac;//mac
    String mchntCd;//商户号
    String openId;//用户标识
    String printData;//记录要打印的数据
    String rspCd;//返回码
    String rspDesc;//返回描述
    String termId;//终端号
    String wxOrderNo;//商户订单号
    String traceNo;

    public int getAmt() {
        return amt;
    }

    public String getFyOrderNo() {
        return fyOrderNo;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getMac() {
        return mac;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPrintData() {
        return printData;
    }

    /**
     * Base-typed callers also reach this field because the method is overridden.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getTermId() {
        return termId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getWxOrderNo() {
        return wxOrderNo;
    }

    /**
     * Takes an int; no unit or range check is applied to the amount.
     */
    public void setAmt(int amt) {
        this.amt = amt;
    }

    public void setFyOrderNo(String fyOrderNo) {
        this.fyOrderNo = fyOrderNo;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setWxOrderNo(String wxOrderNo) {
        this.wxOrderNo = wxOrderNo;
    }
}
