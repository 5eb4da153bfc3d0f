/*
 * Request body that extends VirtualCardBaseRequestEntity with cardNo, payment, amt and pwd
 * strings. Because amt is a string, no numeric validation or rounding happens here, and pwd is
 * held as given.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class AmountAdjustRequestEntity extends VirtualCardBaseRequestEntity{
	private String cardNo;
	private String payment;
	private String amt;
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
