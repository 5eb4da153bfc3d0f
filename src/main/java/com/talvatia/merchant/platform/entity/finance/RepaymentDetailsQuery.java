/*
 * Holds one completed repayment record: the actual date, the amount paid and the refund method, as
 * strings. RepaymentDetailsQueryResponseEntity keeps a list of these.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 还款信息 查询 成功记录
 *	
 */
public class RepaymentDetailsQuery {
	
	String repaymentRealDate;
	
	String repayRealTotal;
	
	String refundMethod;
	
	
	public RepaymentDetailsQuery() {
	}


	/**
	 * The three-argument constructor takes date, amount and method in that order; the no-argument
	 * one leaves all three null for the setters to fill.
	 */
	public RepaymentDetailsQuery(String repaymentRealDate, String repayRealTotal, String refundMethod) {
		super();
		this.repaymentRealDate = repaymentRealDate;
		this.repayRealTotal = repayRealTotal;
		this.refundMethod = refundMethod;
	}

	public String getRefundMethod() {
		return refundMethod;
	}

	public String getRepayRealTotal() {
		return repayRealTotal;
	}

	public String getRepaymentRealDate() {
		return repaymentRealDate;
	}

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public void setRepayRealTotal(String repayRealTotal) {
		this.repayRealTotal = repayRealTotal;
	}

	public void setRepaymentRealDate(String repaymentRealDate) {
		this.repaymentRealDate = repaymentRealDate;
	}

	

	
	
}
