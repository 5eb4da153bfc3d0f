/*
 * Describes one repayment bill in a loan's details: period, due date, amounts owed split into
 * principal, interest and fee, a late rate, a status, a maturity total, and a response code and
 * description, all as strings. RepayConfirmQueryResponseEntity holds a list of these records. An
 * instance can be built empty and filled by setters, or filled at once by the twelve-argument
 * constructor.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 借款详情 还款确认单
 *	
 */
public class RepayConfirmQueryEntity extends FyBaseJsonDataInteractEntity {
	
	String currentPeriod; //当前期次
	
	/**
	 * repaymentDate has no accessor under its own name; it is read and written only through
	 * getActualRepaymentDate and setActualRepaymentDate.
	 */
	String repaymentDate; //还款日期
	
	String repayShouldTotal; //账单总额
	
	String loanAmount; //还款金额
	
	String repayShouldInterest;
	
	String repayShouldFee;
	
	String repayShouldPrincipal;
	
	String lateRate;
	
	String repayStauts; //还款状态,1	1:未还款 2:已还款 3:逾期 4:呆账
	
	String repayMaturityTotal;
	
	String rspCd;
	
	String rspDesc;
	
	
	public RepayConfirmQueryEntity() {
	}


	/**
	 * All twelve parameters are Strings taken in field order, so two swapped arguments still
	 * compile; keep this order in step with the field list when adding or moving a field.
	 */
	public RepayConfirmQueryEntity(String currentPeriod, String repaymentDate, String repayShouldTotal,
			String loanAmount, String repayShouldInterest, String repayShouldFee, String repayShouldPrincipal,
			String lateRate, String repayStauts, String repayMaturityTotal, String rspCd, String rspDesc) {
		super();
		this.currentPeriod = currentPeriod;
		this.repaymentDate = repaymentDate;
		this.repayShouldTotal = repayShouldTotal;
		this.loanAmount = loanAmount;
		this.repayShouldInterest = repayShouldInterest;
		this.repayShouldFee = repayShouldFee;
		this.repayShouldPrincipal = repayShouldPrincipal;
		this.lateRate = lateRate;
		this.repayStauts = repayStauts;
		this.repayMaturityTotal = repayMaturityTotal;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}


	/**
	 * Under JavaBean naming this pair exposes repaymentDate as a property called
	 * actualRepaymentDate, so name-based mapping must use that name to reach the field.
	 */
	public String getActualRepaymentDate() {
		return repaymentDate;
	}


	public String getCurrentPeriod() {
		return currentPeriod;
	}


	public String getLateRate() {
		return lateRate;
	}


	public String getLoanAmount() {
		return loanAmount;
	}


	public String getRepayMaturityTotal() {
		return repayMaturityTotal;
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


	/**
	 * The response code and description overrides return this record's own fields when read
	 * through the base type.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}


	@Override
	public String getRspDesc() {
		return rspDesc;
	}


	public void setActualRepaymentDate(String repaymentDate) {
		this.repaymentDate = repaymentDate;
	}


	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}


	public void setLateRate(String lateRate) {
		this.lateRate = lateRate;
	}


	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}


	public void setRepayMaturityTotal(String repayMaturityTotal) {
		this.repayMaturityTotal = repayMaturityTotal;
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


	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}


	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}


	


}
