/*
 * One row of a repayment plan, used as an element of InterestCalcResponseEntity's plans list:
 * period, amount due, principal and interest split, fees, remaining principal and due date, all as
 * strings. Unlike most entities here, it does not extend FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

public class InterestCalcPlanEntity {

    String period; // 还款期数
    String refundMonthAmt; // 该月应还款
    String capital; // 本金
    String interest; // 利息
    String fee; // 管理费
    String surplusCapital; // 剩余本金
    /**
     * These two fields start with a capital letter while their accessors are getLoanMngfee and
     * getRefundExpireDt, so code that reads fields by name through reflection sees the capitalised
     * forms.
     */
    String LoanMngfee; // 贷款管理费
    String RefundExpireDt; // 还款时间


    public InterestCalcPlanEntity() {

    }

    /**
     * All eight parameters are Strings taken by position. Swapping two, such as capital and
     * interest, still compiles and silently stores the values in the wrong fields.
     */
    public InterestCalcPlanEntity(String period, String refundMonthAmt, String capital, String interest,
                                  String fee, String surplusCapital, String loanMngfee, String refundExpireDt) {
        this.period = period;
        this.refundMonthAmt = refundMonthAmt;
        this.capital = capital;
        this.interest = interest;
        this.fee = fee;
        this.surplusCapital = surplusCapital;
        // No this. prefix is needed here, because the parameter loanMngfee differs in case from
        // the field LoanMngfee.
        LoanMngfee = loanMngfee;
        RefundExpireDt = refundExpireDt;
    }

    public String getCapital() {
        return capital;
    }

    public String getFee() {
        return fee;
    }

    public String getInterest() {
        return interest;
    }

    public String getLoanMngfee() {
        return LoanMngfee;
    }

    public String getPeriod() {
        return period;
    }

    public String getRefundExpireDt() {
        return RefundExpireDt;
    }

    public String getRefundMonthAmt() {
        return refundMonthAmt;
    }

    public String getSurplusCapital() {
        return surplusCapital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLoanMngfee(String loanMngfee) {
        LoanMngfee = loanMngfee;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRefundExpireDt(String refundExpireDt) {
        RefundExpireDt = refundExpireDt;
    }

    public void setRefundMonthAmt(String refundMonthAmt) {
        this.refundMonthAmt = refundMonthAmt;
    }

    public void setSurplusCapital(String surplusCapital) {
        this.surplusCapital = surplusCapital;
    }
}
