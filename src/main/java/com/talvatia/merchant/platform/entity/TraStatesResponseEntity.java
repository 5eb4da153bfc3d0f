/*
 * Holds the fields of a transaction state response on top of FyBaseJsonDataInteractEntity, with a
 * getter and setter for each. It declares its own rspCd and rspDesc and overrides the matching
 * accessors from the supertype. As a result, any call to those accessors on an instance of this
 * class, even through a supertype reference, reads and writes the fields declared here.
 */
package com.talvatia.merchant.platform.entity;

public class TraStatesResponseEntity extends FyBaseJsonDataInteractEntity {

    /**
     * 商户编号
     */
    String mchntCd;
    /**
     * 终端号
     */
    String termId;
    /**
     * amt订单金额(单位分)
     */
    int amt;
    /**
     * 交易流水号
     */
    String traceNo;
    /**
     * 微信订单号
     */
    String wxOrderNo;
    /**
     * 返回订单号(原订单号)
     */
    String fyOrderNo;
    /**
     * 用户openId
     */
    String openId;
    /**
     * 是否关注商户
     */
    String isSubscribe;
    /**
     * 签名数据
     */
    String mac;
    /**
     * 条码打印参数
     */
    String printData;

    String rspCd;
    String rspDesc;

    /**
     * Because amt is an int, it defaults to 0 when never set. An unset amount therefore cannot be
     * told apart from a zero-cent order by its value alone.
     */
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
     * Returns this class's rspCd field. Anything the supertype keeps under the same name is not
     * read by this override.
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

    /**
     * Writes only this class's field, so any copy the supertype keeps stays at its previous value.
     */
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
