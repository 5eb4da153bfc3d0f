/*
 * The reply to a loan elements query, listing the terms of one loan: borrower, receiving card and
 * bank, amount, interest, period count, fees, lending date, lender, repayment source and method,
 * and penalty rates. The response code and description override the FyBaseJsonDataInteractEntity
 * accessors into this class's own fields. Every value, including amounts, rates and the date, is a
 * String stored and returned unchanged, with no parsing, rounding or format check in this class.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class LoanElementsQueryResponseEntity extends FyBaseJsonDataInteractEntity {

    String rspCd; // 返回码
    String rspDesc; // 返回描述

    String loanName; // 借款人
    /**
     * cardNo and cardNm describe the receiving card, and nothing in this class compares cardNm
     * with loanName.
     */
    String cardNo; // 借款卡号
    String cardNm; // 借款卡姓名
    String bankCd; // 借款卡开户行
    String businessAddress; // 业务地址
    /**
     * Amounts arrive as text, so code doing arithmetic with them must parse them and handle null
     * or non-numeric values.
     */
    String loanAmt; // 贷款金额
    String interest; // 月利息
    String loanPeriod; // 借款期数
    String managementFee; // 管理费
    /**
     * The lending date is a plain string, and no date format is enforced or parsed here.
     */
    String lendingDt; // 放款到账时间
    String lender; // 放款人
    String repaymentSource; // 还款来源
    String repaymentType; // 还款方式
    /**
     * The existing comments mark these two rates as percentages, and the strings are kept exactly
     * as set, with no conversion to a fraction.
     */
    String aheadRefundRate; // 提前还款罚息率(%)
    String lateRate; // 逾期罚息率(%)
    /**
     * regFee is separate from managementFee, and this class never adds fees together.
     */
    String regFee; // 登记费

    public String getAheadRefundRate() {
        return aheadRefundRate;
    }

    public String getBankCd() {
        return bankCd;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getCardNm() {
        return cardNm;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getInterest() {
        return interest;
    }

    public String getLateRate() {
        return lateRate;
    }

    public String getLender() {
        return lender;
    }

    public String getLendingDt() {
        return lendingDt;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public String getLoanName() {
        return loanName;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    public String getManagementFee() {
        return managementFee;
    }

    public String getRegFee() {
        return regFee;
    }

    public String getRepaymentSource() {
        return repaymentSource;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    /**
     * Each setter and getter is a plain field access, so calling a setter twice keeps only the
     * last value.
     */
    public void setAheadRefundRate(String aheadRefundRate) {
        this.aheadRefundRate = aheadRefundRate;
    }

    public void setBankCd(String bankCd) {
        this.bankCd = bankCd;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public void setCardNm(String cardNm) {
        this.cardNm = cardNm;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLateRate(String lateRate) {
        this.lateRate = lateRate;
    }

    public void setLender(String lender) {
        this.lender = lender;
    }

    public void setLendingDt(String lendingDt) {
        this.lendingDt = lendingDt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setManagementFee(String managementFee) {
        this.managementFee = managementFee;
    }

    public void setRegFee(String regFee) {
        this.regFee = regFee;
    }

    public void setRepaymentSource(String repaymentSource) {
        this.repaymentSource = repaymentSource;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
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
