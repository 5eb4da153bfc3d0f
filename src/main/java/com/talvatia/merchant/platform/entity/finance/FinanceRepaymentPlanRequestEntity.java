/*
 * Builds the request for a repayment plan from a loanId plus applySt. Field initializers run
 * before either constructor body, so both constructors leave applySt at its initial value; only
 * setApplySt changes it.
 */
package com.talvatia.merchant.platform.entity.finance;

public class FinanceRepaymentPlanRequestEntity {
	//业务类型，默认04
	String applySt = "04";
	//借据号
	String loanId;
	
	public FinanceRepaymentPlanRequestEntity() {
		super();
	}

	public FinanceRepaymentPlanRequestEntity(String loanId) {
		super();
		this.loanId = loanId;
	}

	public String getApplySt() {
		return applySt;
	}

	public String getLoanId() {
		return loanId;
	}

	public void setApplySt(String applySt) {
		this.applySt = applySt;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

}
