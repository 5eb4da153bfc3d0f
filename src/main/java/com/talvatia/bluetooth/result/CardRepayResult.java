/*
 * Carries six String values for one transaction reply (cardNo, icCardData, mac, printData, remark,
 * traceNo) on top of the inherited base entity. Every field starts as null, and each setter stores
 * its argument without checks, so a null or empty input passes straight through to the matching
 * getter.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class CardRepayResult extends FyBaseJsonDataInteractEntity {
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * IC卡55域数据
     */
    private String icCardData;
    /**
     * MAC
     */
    private String mac;
    /**
     * 打印数据
     */
    private String printData;
    /**
     * 交易描述
     */
    private String remark;
    /**
     * 交易单号
     */
    private String traceNo;

    public String getCardNo() {
        return cardNo;
    }

    public String getIcCardData() {
        return icCardData;
    }

    public String getMac() {
        return mac;
    }

    public String getPrintData() {
        return printData;
    }

    public String getRemark() {
        return remark;
    }

    public String getTraceNo() {
        return traceNo;
    }

    /**
     * Stores the value exactly as given; no trimming, length or format check is applied to the
     * card number.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
