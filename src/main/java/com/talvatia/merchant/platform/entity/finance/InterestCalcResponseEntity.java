/*
 * The result of an interest calculation: amount, method, period count and rates as strings, an
 * evaluation fee, and a list of InterestCalcPlanEntity rows forming the repayment plan. Unlike the
 * other response entities here, it declares no rspCd or rspDesc fields and overrides none of the
 * base accessors.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class InterestCalcResponseEntity extends FyBaseJsonDataInteractEntity {

    String loanAmount;    // 借款金额
    String refundMethod;        // 还款方式
    String loanPeriod;       // 借款期数
    String loanRate;         // 贷款利率
    String loanMngRate;      // 贷款管理费率
    /**
     * This field is not part of InterestCalcRequestEntity; it appears only on the response side.
     */
    String evaluateFee; // 贷款评估费用
    List<InterestCalcPlanEntity> plans;

    public String getEvaluateFee() {
        return evaluateFee;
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

    public List<InterestCalcPlanEntity> getPlans() {
        return plans;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    public void setEvaluateFee(String evaluateFee) {
        this.evaluateFee = evaluateFee;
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

    /**
     * Stores the list reference as given, and the number of rows is not checked against
     * loanPeriod.
     */
    public void setPlans(List<InterestCalcPlanEntity> plans) {
        this.plans = plans;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }
}
