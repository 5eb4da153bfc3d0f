/*
 * Carries the inputs for a repayment plan request, which are amount, repayment type, term,
 * application status and channel, all as strings. It can be filled field by field through setters
 * or all at once through the five-argument constructor.
 */
package com.talvatia.merchant.platform.entity.finance;

public class LoanRepayPlanRequestEntity {

	String loanAmt;// : 贷款金额 (整数)
	String repaymentType;// : 贷款方式{等额本息}
	String loanPeriods;// : 贷款期限 (月)
	String applySt;// : 申请单状态码
	String loanSourceCode;// : 渠道

	public LoanRepayPlanRequestEntity() {
		super();
	}

	/**
	 * The constructor takes its values in field order; since every parameter is a String, two
	 * swapped arguments still compile, so callers must keep this order.
	 */
	public LoanRepayPlanRequestEntity(String loanAmt, String repaymentType, String loanPeriods, String applySt,
			String loanSourceCode) {
		super();
		this.loanAmt = loanAmt;
		this.repaymentType = repaymentType;
		this.loanPeriods = loanPeriods;
		this.applySt = applySt;
		this.loanSourceCode = loanSourceCode;
	}

	public String getApplySt() {
		return applySt;
	}

	public String getLoanAmt() {
		return loanAmt;
	}

	public String getLoanPeriods() {
		return loanPeriods;
	}

	public String getLoanSourceCode() {
		return loanSourceCode;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setApplySt(String applySt) {
		this.applySt = applySt;
	}

	public void setLoanAmt(String loanAmt) {
		this.loanAmt = loanAmt;
	}

	public void setLoanPeriods(String loanPeriods) {
		this.loanPeriods = loanPeriods;
	}

	public void setLoanSourceCode(String loanSourceCode) {
		this.loanSourceCode = loanSourceCode;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}
}
