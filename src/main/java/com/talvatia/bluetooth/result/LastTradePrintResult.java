/*
 * Holds eight String values for reprinting a past trade (busiCd, printData, remak, srcTraceNo,
 * esignUrl, amt, cardNo, mac) beside the inherited base entity. Every member is a plain getter or
 * setter with no checks.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

/**
 * Reprint data for the last trade. Unlike the other results, esignUrl has an initial
 * value, so its getter returns non-null even when nothing sets it.
 */
@SuppressWarnings("unused")
public class LastTradePrintResult extends FyBaseJsonDataInteractEntity {
    /**
     * 业务代码
     */
    private String busiCd;
    /**
     * 打印数据
     */
    private String printData;
    /**
     * 交易描述
     */
    private String remak;
    /**
     * 原交易流水号
     */
    private String srcTraceNo;
    /**
     * 电子签名地址
     */
    private String esignUrl="www.baidu.com";
    /**
     * 交易金额
     */
    private String amt;
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * MAC
     */
    private String mac;

    public String getAmt() {
        return amt;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Before any setter runs, this returns the field initialiser's value; once setEsignUrl is
     * called, even with null, that value is gone for this object.
     */
    public String getEsignUrl() {
        return esignUrl;
    }

    public String getMac() {
        return mac;
    }

    public String getPrintData() {
        return printData;
    }

    public String getRemak() {
        return remak;
    }

    /**
     * This class has srcTraceNo and no traceNo field, so code that reads traceNo across result
     * types will not find it here.
     */
    public String getSrcTraceNo() {
        return srcTraceNo;
    }

    /**
     * amt is kept as the text given; no conversion or scaling is applied.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEsignUrl(String esignUrl) {
        this.esignUrl = esignUrl;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public void setSrcTraceNo(String srcTraceNo) {
        this.srcTraceNo = srcTraceNo;
    }
}
