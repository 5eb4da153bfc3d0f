/*
 * Request naming a card, an amount, a payment string and a password, on top of the base request
 * fields.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class RecedeCardRequestEntity extends VirtualCardBaseRequestEntity {
	/**
	 * The amount is text, so a value like "50.00" is carried without parsing or any range check.
	 */
	private String amt;
	
	private String cardNo;
	
	private String payment;
	
	private String pwd;

	
	
	public String getAmt() {
		return amt;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getPayment() {
		return payment;
	}

	public String getPwd() {
		return pwd;
	}

	
	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	
}
