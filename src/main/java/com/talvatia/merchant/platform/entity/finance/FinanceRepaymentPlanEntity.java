/*
 * Describes one period of a repayment plan, pairing the amounts due with the amounts actually
 * paid, along with status, due date and lateRate. It does not extend the base interaction type,
 * and FinanceRepaymentPlanResponseEntity holds a list of these as its records. Every value is a
 * String and no total is derived. repayShouldTotal and repayRealTotal are stored as given, so
 * nothing here keeps them equal to the sum of their parts.
 */
package com.talvatia.merchant.platform.entity.finance;

public class FinanceRepaymentPlanEntity {
	//期数
	String currentPeriod;
	//状态
	String repayStauts;
	//还款日
	String repaymentDate;
	//应还款总金额
	String repayShouldTotal;
	//应还利息
	String repayShouldInterest;
	//应还手续费
	String repayShouldFee;
	//应还本金
	String repayShouldPrincipal;
	//实际总还款金额
	String repayRealTotal;
	//实际利息
	String repayRealInterest;
	//实际手续费
	String repayRealFee;
	//实际本金
	String repayRealPrincipal;
	//罚息
	String lateRate;
	
	/**
	 * Leaves every field null, for code that fills the entity through setters.
	 */
	public FinanceRepaymentPlanEntity() {
		super();
	}

	/**
	 * The twelve String parameters are bound by position. They must come in this order:
	 * currentPeriod, repayStauts and repaymentDate; the four due amounts (total, interest, fee,
	 * principal); the same four paid amounts; then lateRate. Swapping, say, repayShouldFee and
	 * repayShouldInterest compiles without error.
	 */
	public FinanceRepaymentPlanEntity(String currentPeriod,
			String repayStauts, String repaymentDate, String repayShouldTotal,
			String repayShouldInterest, String repayShouldFee,
			String repayShouldPrincipal, String repayRealTotal,
			String repayRealInterest, String repayRealFee,
			String repayRealPrincipal, String lateRate) {
		super();
		this.currentPeriod = currentPeriod;
		this.repayStauts = repayStauts;
		this.repaymentDate = repaymentDate;
		this.repayShouldTotal = repayShouldTotal;
		this.repayShouldInterest = repayShouldInterest;
		this.repayShouldFee = repayShouldFee;
		this.repayShouldPrincipal = repayShouldPrincipal;
		this.repayRealTotal = repayRealTotal;
		this.repayRealInterest = repayRealInterest;
		this.repayRealFee = repayRealFee;
		this.repayRealPrincipal = repayRealPrincipal;
		this.lateRate = lateRate;
	}

	public String getCurrentPeriod() {
		return currentPeriod;
	}

	public String getLateRate() {
		return lateRate;
	}

	public String getRepayRealFee() {
		return repayRealFee;
	}

	public String getRepayRealInterest() {
		return repayRealInterest;
	}

	public String getRepayRealPrincipal() {
		return repayRealPrincipal;
	}

	public String getRepayRealTotal() {
		return repayRealTotal;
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

	/**
	 * The getter and setter follow the field name exactly, so bean-style property naming exposes
	 * this value as repayStauts.
	 */
	public String getRepayStauts() {
		return repayStauts;
	}

	public String getRepaymentDate() {
		return repaymentDate;
	}

	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public void setLateRate(String lateRate) {
		this.lateRate = lateRate;
	}

	public void setRepayRealFee(String repayRealFee) {
		this.repayRealFee = repayRealFee;
	}

	public void setRepayRealInterest(String repayRealInterest) {
		this.repayRealInterest = repayRealInterest;
	}

	public void setRepayRealPrincipal(String repayRealPrincipal) {
		this.repayRealPrincipal = repayRealPrincipal;
	}

	public void setRepayRealTotal(String repayRealTotal) {
		this.repayRealTotal = repayRealTotal;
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
	
}
