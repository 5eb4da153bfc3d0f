/*
 * Request body that adds a card number and a thawAmt string to VirtualCardBaseRequestEntity, both
 * stored and returned exactly as set.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class FundsThawRequestEntity extends VirtualCardBaseRequestEntity{
	private String cardNo;
	private String thawAmt;
	
	public String getCardNo() {
		return cardNo;
	}
	public String getThawAmt() {
		return thawAmt;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setThawAmt(String thawAmt) {
		this.thawAmt = thawAmt;
	}
}
