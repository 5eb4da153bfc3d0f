/*
 * Response body that extends VirtualCardBaseResponseEntity with realName, cardNo, balance and
 * tranAmt strings, all set and read unchanged.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class AmountAdjustResponseEntity extends VirtualCardBaseResponseEntity{
	private String realName;
	private String cardNo;
	private String balance;
	private String tranAmt;
	
	public String getBalance() {
		return balance;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getRealName() {
		return realName;
	}
	public String getTranAmt() {
		return tranAmt;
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
	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}
	/**
	 * Joins the four fields as name=value lines separated by newlines, with none after the last. A
	 * null field prints as the text null, so with only cardNo set the four lines read
	 * realName=null, cardNo=..., balance=null, tranAmt=null.
	 */
	@Override
	public String toString() {
		return "realName=" + realName + "\n"
				+ "cardNo=" + cardNo + "\n"
				+ "balance=" + balance + "\n"
				+ "tranAmt=" + tranAmt;
	}
}
