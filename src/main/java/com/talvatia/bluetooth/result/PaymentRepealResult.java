/*
 * Holds six String values for a transaction reply (cardNo, icCardData, mac, printData, remak,
 * traceNo) on the inherited base entity, matching OrderPaymentResult member for member. Nothing is
 * validated; each getter returns whatever the last setter call stored, or null.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class PaymentRepealResult extends FyBaseJsonDataInteractEntity {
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
    private String remak;
    /**
     * 通联交易号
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

    public String getRemak() {
        return remak;
    }

    /**
     * Returns traceNo as stored; this class keeps no separate reference to any other trade's
     * number.
     */
    public String getTraceNo() {
        return traceNo;
    }

    /**
     * Stores the card number as passed, without masking or length checks.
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

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
