/*
 * Holds one loan row of a paged query result; RepaymentQueryResponseEntity carries a list of these
 * records.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 还款照片上传 查询 信息 每笔记录
 *	
 */
public class RepaymentQuery {
	
	String loanId; // 申请借据号
	
	String latelyExpireDt; // 格式化申请日期
	
	String refundMethod; // 还款方式,1	3;1=担保，2=浮动本息，3=等额本息,4  scored 人工审核不通过
	
	String loanAmount; // 申请贷款金额
	
	/**
	 * Status codes are kept as the raw text received and are neither mapped nor checked here, so
	 * compare them as strings.
	 */
	String repayStauts; // 还款状态,1	1:未还款 2: 已还款 3: 呆账4:逾期
	
	public RepaymentQuery() {
	}

	
	/**
	 * The constructor takes loanId, latelyExpireDt, refundMethod, loanAmount and repayStauts in
	 * that order, all Strings, so swapped arguments are not caught at compile time.
	 */
	public RepaymentQuery(String loanId, String latelyExpireDt, String refundMethod, String loanAmount,
			String repayStauts) {
		super();
		this.loanId = loanId;
		this.latelyExpireDt = latelyExpireDt;
		this.refundMethod = refundMethod;
		this.loanAmount = loanAmount;
		this.repayStauts = repayStauts;
	}


	public String getLatelyExpireDt() {
		return latelyExpireDt;
	}

	public String getLoanAmount() {
		return loanAmount;
	}

	public String getLoanId() {
		return loanId;
	}

	public String getRefundMethod() {
		return refundMethod;
	}

	public String getRepayStauts() {
		return repayStauts;
	}

	public void setLatelyExpireDt(String latelyExpireDt) {
		this.latelyExpireDt = latelyExpireDt;
	}

	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public void setRepayStauts(String repayStauts) {
		this.repayStauts = repayStauts;
	}

}
