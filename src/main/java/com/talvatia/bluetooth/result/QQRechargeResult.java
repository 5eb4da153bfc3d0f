/*
 * Holds six String values (cardNo, icCardData, mac, printData, remark, traceNo) beside the
 * inherited base entity, with the same accessor names as PhoneRechargeResult. Each field starts as
 * null, and every setter stores its argument without checks.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

/**
 * 功能描述：QQ充值返回结果bean
 */

@SuppressWarnings("unused")
public class QQRechargeResult extends FyBaseJsonDataInteractEntity {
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

    /**
     * Reads remark, spelled as in CardRepayResult and PhoneRechargeResult, not remak as in the
     * payment results.
     */
    public String getRemark() {
        return remark;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Overwrites the trace number; there is no check for blank or repeated values.
     */
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
