/*
 * Holds a repayment details reply: the loan id, an amount already paid, an ArrayList of
 * RepaymentDetailsQuery records, and a response code and description whose accessors override the
 * base type's.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;

/**
 * 还款信息 查询 返回
 *	
 */
public class RepaymentDetailsQueryResponseEntity extends FyBaseJsonDataInteractEntity {
	
	ArrayList<RepaymentDetailsQuery> records;

	String loanId; // 申请借据号
	
	String totalPrice; // 已还总额
	
	String rspCd;
	
	String rspDesc;
	
	/**
	 * Only a no-argument constructor exists, so every field, records included, is null until set;
	 * totalPrice is not summed from the records here.
	 */
	public RepaymentDetailsQueryResponseEntity() {
	}

	public String getLoanId() {
		return loanId;
	}

	public ArrayList<RepaymentDetailsQuery> getRecords() {
		return records;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public void setRecords(ArrayList<RepaymentDetailsQuery> records) {
		this.records = records;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	

	
}
