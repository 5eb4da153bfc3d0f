/*
 * Request body that adds a card number and a frozenAmt string to VirtualCardBaseRequestEntity; the
 * amount is text, so no numeric check happens here.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class FundsFreezeRequestEntity extends VirtualCardBaseRequestEntity{
	private String cardNo;
	private String frozenAmt;
	
	public String getCardNo() {
		return cardNo;
	}
	public String getFrozenAmt() {
		return frozenAmt;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setFrozenAmt(String frozenAmt) {
		this.frozenAmt = frozenAmt;
	}
}
