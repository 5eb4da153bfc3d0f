/*
 * A mutable holder for one scan-payment record: an int amount, an authorization code, an order id
 * and a trade type code. The constructor sets all four and the setters replace them one at a time.
 */
package com.talvatia.bluetooth.entity;

public class ScanPaymentElement {
    private int amt;
    private String authCd;
    private String orderId;
    private String tradeTypeCd;

    public int getAmt() {
        return amt;
    }

    public String getAuthCd() {
        return authCd;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTradeTypeCd() {
        return tradeTypeCd;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public void setAuthCd(String authCd) {
        this.authCd = authCd;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTradeTypeCd(String tradeTypeCd) {
        this.tradeTypeCd = tradeTypeCd;
    }

    /**
     * Takes the fields as given, with no checks, so null strings and zero or negative amounts are
     * kept unchanged.
     */
    public ScanPaymentElement(int amt, String authCd, String orderId, String tradeTypeCd) {
        this.amt = amt;
        this.authCd = authCd;
        this.orderId = orderId;
        this.tradeTypeCd = tradeTypeCd;
    }
}
