/*
 * Holds the reply to a single loan application query: merchant name, applied amount, loan period,
 * loan rate, management rate, refund source, the refund and preRefund values, and the response
 * code and description. The code and description accessors override those in
 * FyBaseJsonDataInteractEntity and read this class's fields. All ten values are strings stored
 * without parsing or checks. When the no-argument constructor is used, each field stays null until
 * its setter is called.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 信贷服务_贷款申请查询接口_返回
 */
public class FinanceQueryLoanDetailResponseEntity extends FyBaseJsonDataInteractEntity {
    String mchntName,applyLoanAmount,loanPeriod,loanRate,loanMngRate,refundSource;
    String refund,preRefund,rspCd,rspDesc;
    public FinanceQueryLoanDetailResponseEntity(){}
    /**
     * Parameters follow the field declaration order, mchntName through rspDesc; because all ten
     * are strings, passing two in the wrong order still compiles and silently mixes up values, for
     * example loanRate and loanMngRate.
     */
    public FinanceQueryLoanDetailResponseEntity(String mchntName, String applyLoanAmount, String loanPeriod, String loanRate,
            String loanMngRate, String refundSource, String refund, String preRefund, String rspCd,
            String rspDesc) {
        this.mchntName = mchntName;
        this.applyLoanAmount = applyLoanAmount;
        this.loanPeriod = loanPeriod;
        this.loanRate = loanRate;
        this.loanMngRate = loanMngRate;
        this.refundSource = refundSource;
        this.refund = refund;
        this.preRefund = preRefund;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }
    public String getApplyLoanAmount() {
        return applyLoanAmount;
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
    public String getMchntName() {
        return mchntName;
    }
    /**
     * Returns preRefund exactly as supplied; no relation between it, refund and applyLoanAmount is
     * checked here.
     */
    public String getPreRefund() {
        return preRefund;
    }
    public String getRefund() {
        return refund;
    }
    public String getRefundSource() {
        return refundSource;
    }
    @Override
    public String getRspCd() {
        return rspCd;
    }
    @Override
    public String getRspDesc() {
        return rspDesc;
    }
    public void setApplyLoanAmount(String applyLoanAmount) {
        this.applyLoanAmount = applyLoanAmount;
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
    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }
    public void setPreRefund(String preRefund) {
        this.preRefund = preRefund;
    }
    public void setRefund(String refund) {
        this.refund = refund;
    }
    public void setRefundSource(String refundSource) {
        this.refundSource = refundSource;
    }
    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }
    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
}
