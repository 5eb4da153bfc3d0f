/*
 * Response entity that holds balance, freeNum and rate as strings, next to its own rspCd and
 * rspDesc fields. The overridden rspCd and rspDesc accessors read and write the fields declared
 * here.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 查询可提现余额
 */
public class CashCarryAccountBalanceResponseEntity extends FyBaseJsonDataInteractEntity{
	
	String rspCd;
	String rspDesc;
	String balance;
	String freeNum;
	String rate;
	public CashCarryAccountBalanceResponseEntity(){};
	/**
	 * Sets only the three data fields; rspCd and rspDesc stay null until their setters run.
	 */
	public CashCarryAccountBalanceResponseEntity(String balance,String freeNum,String rate){
		this.balance = balance;
		this.freeNum = freeNum;
		this.rate = rate;
	}
	public String getBalance() {
		return balance;
	}
	public String getFreeNum() {
		return freeNum;
	}
	public String getRate() {
		return rate;
	}
	@Override
	public String getRspCd() {
		return rspCd;
	}
	@Override
	public String getRspDesc() {
		return rspDesc;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setFreeNum(String freeNum) {
		this.freeNum = freeNum;
	}
	public void setRate(String rate) {
		this.rate = rate;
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
