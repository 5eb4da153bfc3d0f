/*
 * Carries the fee-detail reply: loan rate, loan management rate, late rate, early refund rate and
 * registration fee, plus its own response code and description. Every value is a string set
 * through the setters. It overrides the base response accessors so that they use the fields
 * declared here.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 手续费信息
 */
public class FeeDetailInfoResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 贷款费率
     */
    String loanRate;
    /**
     * 贷款管理费
     */
    String loanMngRate;
    /**
     *逾期费率
     */
    String lateRate;
    /**
     * 提前还款费率
     */
    String aheadRefundRate;
    /**
     * 融资注册费
     */
    String registrationFee;
    /**
     * 应答码
     */
    String rspCd;
    /**
     * 应答描述
     */
    String rspDesc;

    /**
     * Each rate getter returns its text exactly as stored; converting to a number and handling
     * null are left to the caller.
     */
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

    public String getRegistrationFee() {
        return registrationFee;
    }

    /**
     * The rspCd and rspDesc overrides read this class's own fields, so calls through the base type
     * return these values.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    /**
     * @param aheadRefundRate  提前还款费率
     */
    public void setAheadRefundRate(String aheadRefundRate) {
        this.aheadRefundRate = aheadRefundRate;
    }

    /**
     * @param lateRate 逾期费率
     */
    public void setLateRate(String lateRate) {
        this.lateRate = lateRate;
    }

    /**
     * @param loanMngRate 贷款管理费
     */
    public void setLoanMngRate(String loanMngRate) {
        this.loanMngRate = loanMngRate;
    }

    /**
     * @param loanRate 贷款费率
     */
    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    /**
     * @param registrationFee 融资注册费
     */
    public void setRegistrationFee(String registrationFee) {
        this.registrationFee = registrationFee;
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
