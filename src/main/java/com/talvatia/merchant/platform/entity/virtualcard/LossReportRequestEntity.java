package com.talvatia.merchant.platform.entity.virtualcard;

/**
 * Request naming the card it acts on.
 */
public class LossReportRequestEntity extends VirtualCardBaseRequestEntity {
	private String cardNo;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
