/*
 * Response body for a freeze that returns realName, cardNo, balance, frozenAmt and availBalance,
 * all as strings.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class FundsFreezeResponseEntity extends VirtualCardBaseResponseEntity{
	private String realName;
	private String cardNo;
	private String balance;
	private String frozenAmt;
	/**
	 * Set independently of balance and frozenAmt. Nothing here derives it, so a caller expecting
	 * balance minus frozenAmt gets only what the response held.
	 */
	private String availBalance;
	public String getAvailBalance() {
		return availBalance;
	}
	public String getBalance() {
		return balance;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getFrozenAmt() {
		return frozenAmt;
	}
	public String getRealName() {
		return realName;
	}
	public void setAvailBalance(String availBalance) {
		this.availBalance = availBalance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setFrozenAmt(String frozenAmt) {
		this.frozenAmt = frozenAmt;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
}
