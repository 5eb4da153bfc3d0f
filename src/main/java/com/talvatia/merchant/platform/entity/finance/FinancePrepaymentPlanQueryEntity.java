/*
 * Describes one installment row of an early-repayment trial calculation: its position among the
 * total periods, its status and repayment date, and the amounts due in total, as interest, as fee
 * and as principal. It also holds the principal already repaid, the early-repayment principal and
 * fee, and a late rate. All twelve values are strings copied verbatim, so sums and comparisons
 * require the caller to parse them. Rows are gathered in the records list of
 * FinancePrepaymentPlanQueryResponseEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 信贷服务_提前还款试算接口_records
 */
public class FinancePrepaymentPlanQueryEntity {
    /**
     * The field repayStauts and its accessors getRepayStauts and setRepayStauts share this
     * spelling, so renaming one without the others splits the property.
     */
    String totalPeriod,currentPeriod,repayStauts,repaymentDate,repayShouldTotal,repayShouldInterest,repayShouldFee;
    String repayShouldPrincipal,repayRealPrincipal,prepaymentPrincipal,prepaymentFee,lateRate;
    public FinancePrepaymentPlanQueryEntity(){}
    /**
     * Argument order matches the two field declaration lines, totalPeriod first and lateRate last;
     * since all twelve parameters are strings, swapping two arguments still compiles and silently
     * stores the values in the wrong fields.
     */
    public FinancePrepaymentPlanQueryEntity(String totalPeriod, String currentPeriod, String repayStauts, String repaymentDate,
            String repayShouldTotal, String repayShouldInterest, String repayShouldFee, String repayShouldPrincipal,
            String repayRealPrincipal, String prepaymentPrincipal, String prepaymentFee, String lateRate) {
        this.totalPeriod = totalPeriod;
        this.currentPeriod = currentPeriod;
        this.repayStauts = repayStauts;
        this.repaymentDate = repaymentDate;
        this.repayShouldTotal = repayShouldTotal;
        this.repayShouldInterest = repayShouldInterest;
        this.repayShouldFee = repayShouldFee;
        this.repayShouldPrincipal = repayShouldPrincipal;
        this.repayRealPrincipal = repayRealPrincipal;
        this.prepaymentPrincipal = prepaymentPrincipal;
        this.prepaymentFee = prepaymentFee;
        this.lateRate = lateRate;
    }
    /**
     * Returns currentPeriod as stored; together with totalPeriod it places a row, for example
     * currentPeriod "3" of totalPeriod "12", but neither value is parsed or compared here.
     */
    public String getCurrentPeriod() {
        return currentPeriod;
    }
    public String getLateRate() {
        return lateRate;
    }
    public String getPrepaymentFee() {
        return prepaymentFee;
    }
    public String getPrepaymentPrincipal() {
        return prepaymentPrincipal;
    }
    public String getRepayRealPrincipal() {
        return repayRealPrincipal;
    }
    public String getRepayShouldFee() {
        return repayShouldFee;
    }
    public String getRepayShouldInterest() {
        return repayShouldInterest;
    }
    public String getRepayShouldPrincipal() {
        return repayShouldPrincipal;
    }
    public String getRepayShouldTotal() {
        return repayShouldTotal;
    }
    public String getRepayStauts() {
        return repayStauts;
    }
    public String getRepaymentDate() {
        return repaymentDate;
    }
    public String getTotalPeriod() {
        return totalPeriod;
    }
    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }
    public void setLateRate(String lateRate) {
        this.lateRate = lateRate;
    }
    public void setPrepaymentFee(String prepaymentFee) {
        this.prepaymentFee = prepaymentFee;
    }
    public void setPrepaymentPrincipal(String prepaymentPrincipal) {
        this.prepaymentPrincipal = prepaymentPrincipal;
    }
    public void setRepayRealPrincipal(String repayRealPrincipal) {
        this.repayRealPrincipal = repayRealPrincipal;
    }
    public void setRepayShouldFee(String repayShouldFee) {
        this.repayShouldFee = repayShouldFee;
    }
    public void setRepayShouldInterest(String repayShouldInterest) {
        this.repayShouldInterest = repayShouldInterest;
    }
    public void setRepayShouldPrincipal(String repayShouldPrincipal) {
        this.repayShouldPrincipal = repayShouldPrincipal;
    }
    public void setRepayShouldTotal(String repayShouldTotal) {
        this.repayShouldTotal = repayShouldTotal;
    }
    public void setRepayStauts(String repayStauts) {
        this.repayStauts = repayStauts;
    }
    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }
    public void setTotalPeriod(String totalPeriod) {
        this.totalPeriod = totalPeriod;
    }
}
