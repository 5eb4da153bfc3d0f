/*
 * Describes one fee option a merchant can choose, pairing a repayment method and five rate or fee
 * values with the list of loan periods offered under it. Values are kept as strings exactly as
 * supplied, so any numeric use requires parsing by the caller. Instances sit in
 * FinanceFeeInfosResponseEntity's fees list, and each loanPeriods element is a
 * FinanceFeeInfosLoanPeriodsEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import java.util.List;

/**
 * 信贷服务_查询商户可选费率列表接口_fees
 */
public class FinanceFeeInfosEntity {
    private String refundMethod,loanMngRate,evaluateFee,aheadRefundRate,lateRate,loanRate;
    private List<FinanceFeeInfosLoanPeriodsEntity> loanPeriods;
    public FinanceFeeInfosEntity(){}
    /**
     * Stores the loanPeriods list reference itself, so later changes the caller makes to that list
     * show through getLoanPeriods.
     */
    public FinanceFeeInfosEntity(String refundMethod, List<FinanceFeeInfosLoanPeriodsEntity> loanPeriods,
            String loanRate, String loanMngRate, String evaluateFee, String aheadRefundRate, String lateRate) {
        this.refundMethod = refundMethod;
        this.loanPeriods = loanPeriods;
        this.loanRate = loanRate;
        this.loanMngRate = loanMngRate;
        this.evaluateFee = evaluateFee;
        this.aheadRefundRate = aheadRefundRate;
        this.lateRate = lateRate;
    }
    public String getAheadRefundRate() {
        return aheadRefundRate;
    }
    public String getEvaluateFee() {
        return evaluateFee;
    }
    public String getLateRate() {
        return lateRate;
    }
    public String getLoanMngRate() {
        return loanMngRate;
    }
    /**
     * Returns the stored list reference, which is null when neither the constructor nor the setter
     * supplied one.
     */
    public List<FinanceFeeInfosLoanPeriodsEntity> getLoanPeriods() {
        return loanPeriods;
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
    public void setEvaluateFee(String evaluateFee) {
        this.evaluateFee = evaluateFee;
    }
    public void setLateRate(String lateRate) {
        this.lateRate = lateRate;
    }
    public void setLoanMngRate(String loanMngRate) {
        this.loanMngRate = loanMngRate;
    }
    public void setLoanPeriods(List<FinanceFeeInfosLoanPeriodsEntity> loanPeriods) {
        this.loanPeriods = loanPeriods;
    }
    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }
    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }
}
