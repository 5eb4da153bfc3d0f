/*
 * Response body for a thaw that returns realName, cardNo, balance, frozenAmt, availBalance and
 * thawedAmt, all as strings.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class FundsThawResponseEntity extends VirtualCardBaseResponseEntity{
	private String realName;
	private String cardNo;
	private String balance;
	private String frozenAmt;
	/**
	 * Like frozenAmt, this is held as given and is not computed from balance here.
	 */
	private String availBalance;
	/**
	 * Named thawedAmt here while the request uses thawAmt, so code that copies between the two
	 * must map the names by hand.
	 */
	private String thawedAmt;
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
	public String getThawedAmt() {
		return thawedAmt;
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
	public void setThawedAmt(String thawedAmt) {
		this.thawedAmt = thawedAmt;
	}
}
