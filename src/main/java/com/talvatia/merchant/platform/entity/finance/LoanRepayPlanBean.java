/*
 * Represents one period of a repayment schedule: the period number, due date and the principal,
 * interest, fee and total amounts, all stored as strings with plain accessors.
 * LoanRepayPlanResponseEntity carries a list of these beans as its schedule.
 */
package com.talvatia.merchant.platform.entity.finance;

public class LoanRepayPlanBean {

    private String currentPeriod;
    private String fee;
    private String interest;
    private String principal;
    private String repaymentDate;
    /**
     * total is stored as given and is not computed here from principal, interest and fee, so it
     * stays whatever the source set.
     */
    private String total;

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public String getFee() {
        return fee;
    }

    public String getInterest() {
        return interest;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public String getTotal() {
        return total;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
