package com.talvatia.merchant.platform.entity.virtualcard;

/**
 * Reply to 520002: the next free card number under a card bin.
 */
public class QueryCardNumberByCardBinResponseEntity extends VirtualCardBaseResponseEntity {
	private String cardNo;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
