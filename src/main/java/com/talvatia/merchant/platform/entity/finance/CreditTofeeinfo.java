/*
 * Describes one fee option in the list held by CreditTofeeinfoResponseEntity: a refund method and
 * four rates (loan, loan management, early refund and late). Every value is a string as received,
 * and none is parsed into a number or percentage.
 */
package com.talvatia.merchant.platform.entity.finance;

public class CreditTofeeinfo {
    String refundMethod;
    String loanRate;
    String loanMngRate;
    String aheadRefundRate;
    String lateRate;

    /**
     * Leaves every field null until the setters run.
     */
    public CreditTofeeinfo() {
    }

    /**
     * Argument positions do not follow field order: aheadRefundRate is taken from the last
     * argument, after lateRate, and loanRate from the third. Callers must match this
     * seven-parameter order exactly.
     */
    public CreditTofeeinfo(String refundMethod, String refundMethodName, String loanRate, String loanMngRate, String aheadRefundRateName, String lateRate, String aheadRefundRate) {
        this.refundMethod = refundMethod;
        this.loanRate = loanRate;
        this.loanMngRate = loanMngRate;
        this.aheadRefundRate = aheadRefundRate;
        this.lateRate = lateRate;
    }

    public String getAheadRefundRate() {
        return aheadRefundRate;
    }

    public String getLateRate() {
        return lateRate;
    }

    public String getLoanMngRate() {
        return loanMngRate;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    public void setAheadRefundRate(String aheadRefundRate) {
        this.aheadRefundRate = aheadRefundRate;
    }

    public void setLateRate(String lateRate) {
        this.lateRate = lateRate;
    }

    public void setLoanMngRate(String loanMngRate) {
        this.loanMngRate = loanMngRate;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }
}
