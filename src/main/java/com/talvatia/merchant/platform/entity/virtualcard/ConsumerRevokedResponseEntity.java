/*
 * Response body for a cancellation that returns realName, cardNo, balance, mobile, cancelTm and
 * cancelAmt as strings, each with a plain getter and setter and no conversion. Because cancelTm
 * stays text, parsing the time is up to the caller.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class ConsumerRevokedResponseEntity extends VirtualCardBaseResponseEntity{
	private String realName;
	private String cardNo;
	/**
	 * Held as text exactly as received; nothing here recalculates it from cancelAmt.
	 */
	private String balance;
	private String mobile;
	private String cancelTm;
	private String cancelAmt;
	
	public String getBalance() {
		return balance;
	}
	public String getCancelAmt() {
		return cancelAmt;
	}
	public String getCancelTm() {
		return cancelTm;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRealName() {
		return realName;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCancelAmt(String cancelAmt) {
		this.cancelAmt = cancelAmt;
	}
	public void setCancelTm(String cancelTm) {
		this.cancelTm = cancelTm;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
}
