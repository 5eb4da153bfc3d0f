/*
 * Input for an interest calculation: amount, repayment method, number of periods, rates, loan
 * source and application source, all as strings. It does not extend FyBaseJsonDataInteractEntity.
 * InterestCalcResponseEntity repeats the first five of these fields.
 */
package com.talvatia.merchant.platform.entity.finance;

public class InterestCalcRequestEntity {
    String loanAmount;    // 借款金额
    String refundMethod;        // 还款方式
    /**
     * The period count is a string, and nothing here checks that it is a positive integer.
     */
    String loanPeriod;       // 借款期数
    String loanRate;         // 贷款利率
    String loanMngRate;      // 贷款管理费率
    /**
     * These field names are capitalised, while their accessors are getLoanSourceCode,
     * setLoanSourceCode, getApplySt and setApplySt.
     */
    String LoanSourceCode;   // 借款来源
    String ApplySt; // 申请来源

    public InterestCalcRequestEntity() {

    }

    // ApplySt is accepted and stored
    public InterestCalcRequestEntity(String loanAmount, String refundMethod, String loanPeriod,
                                     String loanRate, String loanMngRate, String ApplySt) {
        // LoanSourceCode is not a parameter, so after this constructor it is null until
        // setLoanSourceCode is called.
        this.loanAmount = loanAmount;
        this.refundMethod = refundMethod;
        this.loanPeriod = loanPeriod;
        this.loanRate = loanRate;
        this.loanMngRate = loanMngRate;
        this.ApplySt = ApplySt;
    }

    public String getApplySt() {
        return ApplySt;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getLoanMngRate() {
        return loanMngRate;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public String getLoanSourceCode() {
        return LoanSourceCode;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    /**
     * The parameter applySt differs in case from the field ApplySt, so the plain assignment
     * reaches the field.
     */
    public void setApplySt(String applySt) {
        ApplySt = applySt;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanMngRate(String loanMngRate) {
        this.loanMngRate = loanMngRate;
    }

    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public void setLoanSourceCode(String loanSourceCode) {
        LoanSourceCode = loanSourceCode;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }
}
