/*
 * Holds a merchant's loan information as plain string properties, each with a matching getter and
 * setter and nothing derived or checked. The fields are package-private, so classes in the same
 * package can also set them directly without going through the setters.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 获取商户借款信息 bean
 *	
 */
public class LoanInfoBean {
	
	/**
	 * Amounts, dates and the period are kept as text exactly as received, so callers must parse
	 * them themselves; nothing here checks their format or range.
	 */
	String applyLoanAmount;
	String applySt;
	String latelyExpireDt;
	String loanId;
	String loanPeriod;
	String loanSt; //贷款状态,1	W1:未申请；W5:初审中（空）；W16:当月不允许提交贷款申请（不能申请）；
//W30:只允许申请本月可贷金额（可以申请）；W6:不允许复贷（不能申请）；
//W7:允许复贷（可以申请）；W8:需要授权更新（可以申请）；C1:正常还款状态；C21:申请转逾期中（状态异常）；
//C1:已逾期（状态异常）；C24:征信申请中（状态异常）；C31:申请转呆账中（状态异常）；C3:呆账（不能申请）；C14:已结清（状态异常）
	String msg;
	String refundMethod;
	String refundSource;
	
	/**
	 * The explicit no-argument constructor leaves every field null until a setter or code in the
	 * package fills it.
	 */
	public LoanInfoBean() {
	}

	public String getApplyLoanAmount() {
		return applyLoanAmount;
	}

	public String getApplySt() {
		return applySt;
	}

	public String getLatelyExpireDt() {
		return latelyExpireDt;
	}

	public String getLoanId() {
		return loanId;
	}

	public String getLoanPeriod() {
		return loanPeriod;
	}

	public String getLoanSt() {
		return loanSt;
	}

	public String getMsg() {
		return msg;
	}

	public String getRefundMethod() {
		return refundMethod;
	}

	public String getRefundSource() {
		return refundSource;
	}

	public void setApplyLoanAmount(String applyLoanAmount) {
		this.applyLoanAmount = applyLoanAmount;
	}

	public void setApplySt(String applySt) {
		this.applySt = applySt;
	}

	public void setLatelyExpireDt(String latelyExpireDt) {
		this.latelyExpireDt = latelyExpireDt;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public void setLoanPeriod(String loanPeriod) {
		this.loanPeriod = loanPeriod;
	}

	public void setLoanSt(String loanSt) {
		this.loanSt = loanSt;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public void setRefundSource(String refundSource) {
		this.refundSource = refundSource;
	}
}
