/*
 * Describes one repayment method under a loan source: its code and description, the rates and fee
 * that go with it, and the list of GetLoanInfoLoanPeriods terms it allows. The rates and the
 * evaluation fee are kept as strings exactly as set. Nothing here parses them or checks their
 * range, so any code doing arithmetic with them must convert them and handle null or non-numeric
 * text itself.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class GetLoanInfoLoanRepayStatus extends FyBaseJsonDataInteractEntity {

    String repaymentTypeCode; //  还款方式代码
    String repaymentTypeDesc; // 还款方式描述
    List<GetLoanInfoLoanPeriods> loanPeriods;
    /**
     * These five fields are private while the three above are package-private, so other classes in
     * this package can reach only the first three directly.
     */
    private String aheadRefundRate;     // 提前还款罚息率
    private String lateRate;   // 逾期罚息率
    private String loanRate;    //贷款利率
    private String loanMngRate;   // 贷款管理费率
    private String evaluateFee;    // 贷款评估费用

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

    public List<GetLoanInfoLoanPeriods> getLoanPeriods() {
        return loanPeriods;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public String getRepaymentTypeCode() {
        return repaymentTypeCode;
    }

    public String getRepaymentTypeDesc() {
        return repaymentTypeDesc;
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

    /**
     * The list is stored by reference, not copied, and a null list is kept as null.
     */
    public void setLoanPeriods(List<GetLoanInfoLoanPeriods> loanPeriods) {
        this.loanPeriods = loanPeriods;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public void setRepaymentTypeCode(String repaymentTypeCode) {
        this.repaymentTypeCode = repaymentTypeCode;
    }

    public void setRepaymentTypeDesc(String repaymentTypeDesc) {
        this.repaymentTypeDesc = repaymentTypeDesc;
    }
}
