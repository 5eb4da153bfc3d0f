/*
 * Carries the fields of a loan application signing request: merchant code, payment password, fund
 * source, amount, repayment type, loan periods and loan id, all as strings. It extends
 * FyBaseJsonDataInteractEntity but overrides none of its members. The six-argument constructor
 * sets every field except loanId, which stays null until setLoanId is called, so a caller that
 * needs it must set it separately.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 信贷服务_贷款申请签约接口_请求数据
 */
public class FinanceLoanSignRequestEntity extends FyBaseJsonDataInteractEntity {
    String loanId,mchntCd,paymentPsd,fundSource,loanAmt,repaymentType,loanPeriods;
    public FinanceLoanSignRequestEntity(){}
    /**
     * Amount and period values are stored as strings with no numeric check, so a malformed amount
     * such as an empty string passes through unchanged.
     */
    public FinanceLoanSignRequestEntity(String mchntCd, String paymentPsd, String fundSource, String loanAmt,
            String repaymentType, String loanPeriods) {
        this.mchntCd = mchntCd;
        this.paymentPsd = paymentPsd;
        this.fundSource = fundSource;
        this.loanAmt = loanAmt;
        this.repaymentType = repaymentType;
        this.loanPeriods = loanPeriods;
    }
    public String getFundSource() {
        return fundSource;
    }
    public String getLoanAmt() {
        return loanAmt;
    }
    public String getLoanId() {
        return loanId;
    }
    public String getLoanPeriods() {
        return loanPeriods;
    }
    public String getMchntCd() {
        return mchntCd;
    }
    public String getPaymentPsd() {
        return paymentPsd;
    }
    public String getRepaymentType() {
        return repaymentType;
    }
    public void setFundSource(String fundSource) {
        this.fundSource = fundSource;
    }
    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }
    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
    public void setLoanPeriods(String loanPeriods) {
        this.loanPeriods = loanPeriods;
    }
    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
    public void setPaymentPsd(String paymentPsd) {
        this.paymentPsd = paymentPsd;
    }
    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }
}
