/*
 * Holds the six String fields of a merchant withholding result, with one getter and setter each,
 * added to FyBaseJsonDataInteractEntity. The accessors do nothing beyond storing and returning the
 * reference, so every field reads null until its setter runs.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

/**
 * 商户扣签约用户的款结果
 */
public class WithholdMoneyResult extends FyBaseJsonDataInteractEntity {
    /**
     * All fields are private, so unlike WithholdSignResult, code in the same package must go
     * through the accessors.
     */
    private String remak;
    private String cardNo;
    private String icCardData;
    private String mac;
    private String printData;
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

    public String getTraceNo() {
        return traceNo;
    }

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
