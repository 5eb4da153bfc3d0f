/*
 * Response entity with monthLimit and used held as strings, next to its own rspCd and rspDesc
 * fields, which the overridden accessors read and write. Nothing here compares or computes with
 * these values, and each field starts null.
 */
package com.talvatia.merchant.platform.entity;

public class CreditcardBalanceResponseEntity extends FyBaseJsonDataInteractEntity {


	// 月额度
	String monthLimit;
	// 已用额度
	String used;
	
	String rspCd;
	String rspDesc;
	
	
	
	public String getMonthLimit() {
		return monthLimit;
	}



	@Override
	public String getRspCd() {
		return rspCd;
	}
	@Override
	public String getRspDesc() {
		return rspDesc;
	}
	public String getUsed() {
		return used;
	}
	public void setMonthLimit(String monthLimit) {
		this.monthLimit = monthLimit;
	}
	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}
	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	
	
}
