/*
 * Wraps a single loan period string as one element of a fee option's loanPeriods list, with a
 * no-argument constructor and a setter for filling it field by field.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 信贷服务_查询费率表列表接口_fees，loanPeriods
 */
public class FinanceFeeInfosLoanPeriodsEntity {
    private String loanPeriod;
    public FinanceFeeInfosLoanPeriodsEntity(){}
    public FinanceFeeInfosLoanPeriodsEntity(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }
    public String getLoanPeriod() {
        return loanPeriod;
    }
    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }
}
