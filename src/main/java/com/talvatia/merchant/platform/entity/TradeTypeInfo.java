/*
 * Groups a business code with a count and an amount. All three are kept as strings exactly as
 * supplied, with no parsing or arithmetic.
 */
package com.talvatia.merchant.platform.entity;

public class TradeTypeInfo {

    private String busiCd;
    private String cnt;
    private String amt;

    /**
     * Leaves all three fields null until the setters run.
     */
    public TradeTypeInfo() {

    }

    public TradeTypeInfo(String busiCd, String cnt, String amt) {
        this.busiCd = busiCd;
        this.cnt = cnt;
        this.amt = amt;
    }

    public String getAmt() {
        return amt;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getCnt() {
        return cnt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }
}
