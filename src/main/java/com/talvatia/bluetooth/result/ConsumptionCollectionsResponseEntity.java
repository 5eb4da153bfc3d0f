/*
 * Mutable holder for a payment reply: twelve String fields, each with one getter and one setter,
 * layered on the inherited base entity. The response code and description are kept in fields
 * declared here, and the base's getRspCd, getRspDesc, setRspCd and setRspDesc are overridden to
 * use them. Every value, amt included, stays a String, so any numeric use of the amount must parse
 * it first.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class ConsumptionCollectionsResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * Backs the overridden getRspCd and setRspCd below.
     */
    private String rspCd;
    private String rspDesc;
    private String amt;//订单金额
    private String fyOrderNo;//富友订单号
    private String isSubscribe;//用户是否关注该公众号
    private String mac;//mac
    private String mchntCd;//商户号
    private String openId;//用户标识
    private String printData;//交易成功需要打印的数据
    private String termId;//终端号
    private String wxOrderNo;//商户订单号
    private String traceNo;

    /**
     * Returns the amount text unchanged; no number conversion or scaling of units happens here.
     */
    public String getAmt() {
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
     * Because this overrides the base accessor, code that holds this object as the base type still
     * reads this class's rspCd.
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

    public void setAmt(String amt) {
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
