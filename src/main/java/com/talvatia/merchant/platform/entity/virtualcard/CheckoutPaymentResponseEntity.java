/*
 * Response body for a payment that returns realName, cardNo, balance, tranAmt and tranTm as
 * strings. Balance and tranAmt are separate fields, so the balance after payment is whatever the
 * response supplies and is not computed here.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class CheckoutPaymentResponseEntity extends VirtualCardBaseResponseEntity{
	private String realName;
	private String cardNo;
	private String balance;
	private String tranAmt;
	private String tranTm;
	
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
	public String getTranTm() {
		return tranTm;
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
	public void setTranTm(String tranTm) {
		this.tranTm = tranTm;
	}
}
