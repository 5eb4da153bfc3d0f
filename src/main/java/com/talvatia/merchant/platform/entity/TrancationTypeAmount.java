/*
 * Holds one row of the per-category statistics: a transaction type code with its count and amount.
 * All three are kept as strings, so values are stored exactly as received, with no parsing.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 分类统计功能
 *
 */
public class TrancationTypeAmount {
    private String busiCd;//交易类型
    private String cnt;//交易笔数
    private String amt;//交易金额

    public TrancationTypeAmount() {
    }

    /**
     * Stores the three values as given, with no conversion or validation, so a count like "12"
     * stays text.
     */
    public TrancationTypeAmount(String busiCd, String cnt, String amt) {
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
