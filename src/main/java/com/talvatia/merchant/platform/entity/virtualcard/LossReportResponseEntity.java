/*
 * Response body that extends VirtualCardBaseResponseEntity with cardNo, realName and balance
 * strings, each stored and returned unchanged and null until its setter runs.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class LossReportResponseEntity extends VirtualCardBaseResponseEntity{
	private String cardNo;
	private String realName;
	private String balance;
	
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
