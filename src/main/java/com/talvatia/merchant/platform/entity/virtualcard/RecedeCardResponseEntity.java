/*
 * Response returning cardNo, realName and refund, with a toString that prints all three.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class RecedeCardResponseEntity extends VirtualCardBaseResponseEntity {
	private String cardNo;
	
	private String realName;

	private String refund;
	
	public String getCardNo() {
		return cardNo;
	}

	public String getRealName() {
		return realName;
	}

	public String getRefund() {
		return refund;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}
	
	/**
	 * Builds the text by concatenation in the order realName, cardNo, refund, and a null field
	 * prints as "null", e.g. "realName=null cardNo=123 refund=5".
	 */
	@Override
	public String toString() {
		return "realName=" + realName + " cardNo=" + cardNo + " refund=" + refund;
	}
	
}
