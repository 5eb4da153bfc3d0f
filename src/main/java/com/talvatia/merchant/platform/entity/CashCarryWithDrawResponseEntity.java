/*
 * Response entity with fee and amt as strings, plus its own rspCd and rspDesc fields used by the
 * overridden accessors. CashCarryApplyResponseEntity and CashCarryStatusResponseEntity reuse it
 * unchanged.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 提现
 */
public class CashCarryWithDrawResponseEntity extends FyBaseJsonDataInteractEntity{
	
	String rspCd;
	String rspDesc;
	String fee;
	String amt;
	
	public String getAmt() {
		return amt;
	}
	public String getFee() {
		return fee;
	}
	@Override
	public String getRspCd() {
		return rspCd;
	}
	
	@Override
	public String getRspDesc() {
		return rspDesc;
	}
	
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public void setFee(String fee) {
		this.fee = fee;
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
