/*
 * Holds a repayment plan reply: loan amount, rates, term and refund method as strings, the
 * per-period schedule as a list of LoanRepayPlanBean, and its own response code and description.
 * It extends FyBaseJsonDataInteractEntity and overrides that type's response code and description
 * accessors, so code that handles the base type reads the values kept in this class's fields.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 贷款还款计划返回结果实体
 *
 */
public class LoanRepayPlanResponseEntity extends FyBaseJsonDataInteractEntity implements Serializable {

	String loanAmount;// : 贷款金额 (整数)
	String loanRate;// : 贷款利率(%)
	String loanMngRate;
	String loanPeriod;// : 贷款期限(月)
	String refundMethod;// : 贷款方式{等额本息}
	ArrayList<LoanRepayPlanBean> repaymentPlans;
	String rspCd;
	String rspDesc;

	public LoanRepayPlanResponseEntity() {
		super();
	}

	/**
	 * This constructor sets only the schedule and the response code and description; the amount,
	 * rates, term and refund method stay null until their setters are called.
	 */
	public LoanRepayPlanResponseEntity(ArrayList<LoanRepayPlanBean> beans, String rspCd, String rspDesc) {
		super();
		// The list is stored by reference, so later changes to the caller's list show up in this
		// entity.
		this.repaymentPlans = beans;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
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

	public String getRefundMethod() {
		return refundMethod;
	}

	public ArrayList<LoanRepayPlanBean> getRepaymentPlans() {
		return repaymentPlans;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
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

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public void setRepaymentPlans(ArrayList<LoanRepayPlanBean> repaymentPlans) {
		this.repaymentPlans = repaymentPlans;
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
