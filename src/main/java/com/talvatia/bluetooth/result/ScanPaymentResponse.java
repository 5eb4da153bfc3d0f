/*
 * Holds four String values (desc, orderCode, result, transactionID) beside the inherited base
 * entity. It has none of the cardNo, mac or printData fields that the card results carry, and
 * result is a String, so any success test has to compare strings.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class ScanPaymentResponse extends FyBaseJsonDataInteractEntity {



    private String desc;
    private String orderCode;
    private String result;
    private String transactionID;

    public String getDesc() {
        return desc;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * Returns null until setResult runs.
     */
    public String getResult() {
        return result;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
