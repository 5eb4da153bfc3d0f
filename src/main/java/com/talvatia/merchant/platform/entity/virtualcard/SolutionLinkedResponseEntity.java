/*
 * Response returning a card's balance, cardNo and realName as strings.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class SolutionLinkedResponseEntity extends VirtualCardBaseResponseEntity {
	/**
	 * The balance is text, so any arithmetic needs a conversion first, e.g. new
	 * BigDecimal("12.30").
	 */
	private String balance;
	
	private String cardNo;
	
	private String realName;

	public String getBalance() {
		return balance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getRealName() {
		return realName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	
}
