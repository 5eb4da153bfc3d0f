/*
 * Holds the reply to a prepayment query as plain Strings: loan amount, period, rates, a fee, and a
 * response code with its description. It extends FyBaseJsonDataInteractEntity and overrides that
 * type's rspCd and rspDesc accessors so they read and write this class's own fields. Nothing is
 * parsed or checked.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class FinanceQueryPrepaymentResponseEntity extends FyBaseJsonDataInteractEntity {
	String loanAmount;
	String loanPeriod;
	String loanRate;
	String loanMngRate;
	String aheadRefundRate;
	String repayShouldFee;
	/**
	 * rspCd and rspDesc back the overridden base accessors below, so a value set through a
	 * reference of the base type lands in these fields.
	 */
	String rspCd;
	String rspDesc;

	public FinanceQueryPrepaymentResponseEntity() {
		super();
	}

	/**
	 * All eight parameters are Strings, so the compiler cannot catch two swapped arguments. They
	 * must be passed in declared order, from loanAmount through to rspDesc.
	 */
	public FinanceQueryPrepaymentResponseEntity(String loanAmount,
			String loanPeriod, String loanRate, String loanMngRate,
			String aheadRefundRate, String repayShouldFee, String rspCd,
			String rspDesc) {
		super();
		this.loanAmount = loanAmount;
		this.loanPeriod = loanPeriod;
		this.loanRate = loanRate;
		this.loanMngRate = loanMngRate;
		this.aheadRefundRate = aheadRefundRate;
		this.repayShouldFee = repayShouldFee;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}

	public String getAheadRefundRate() {
		return aheadRefundRate;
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

	public String getRepayShouldFee() {
		return repayShouldFee;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setAheadRefundRate(String aheadRefundRate) {
		this.aheadRefundRate = aheadRefundRate;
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

	public void setRepayShouldFee(String repayShouldFee) {
		this.repayShouldFee = repayShouldFee;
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
