/*
 * The innermost level of the loan-info tree: one repayment term offered under a
 * GetLoanInfoLoanRepayStatus, given as a code and two description strings.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetLoanInfoLoanPeriods extends FyBaseJsonDataInteractEntity {

    String loanPeriodCode; // 还款期限code
    String loanPeriodDesc; // 还款期限描述
    /**
     * A separate field from loanPeriodDesc with its own getter and setter; nothing in this class
     * copies one into the other.
     */
    String loanPeriodDesc1; // 还款期限描述

    public String getLoanPeriodCode() {
        return loanPeriodCode;
    }

    public String getLoanPeriodDesc() {
        return loanPeriodDesc;
    }

    public String getLoanPeriodDesc1() {
        return loanPeriodDesc1;
    }



    public void setLoanPeriodCode(String loanPeriodCode) {
        this.loanPeriodCode = loanPeriodCode;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        this.loanPeriodDesc = loanPeriodDesc;
    }

    public void setLoanPeriodDesc1(String loanPeriodDesc1) {
        this.loanPeriodDesc1 = loanPeriodDesc1;
    }
}
