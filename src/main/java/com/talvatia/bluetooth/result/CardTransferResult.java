/*
 * Holds five String values for a transaction reply, the same set as CardRepayResult without
 * remark, on top of the inherited base entity. Nothing is validated: each field is null until its
 * setter runs and then keeps whatever string was passed last, null included.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class CardTransferResult extends FyBaseJsonDataInteractEntity {
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 55域数据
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
     * 通联交易号
     */
    private String traceNo;

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Returns the stored field-55 text exactly as set, with no parsing.
     */
    public String getIcCardData() {
        return icCardData;
    }

    public String getMac() {
        return mac;
    }

    public String getPrintData() {
        return printData;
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

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
