/*
 * Request selecting one card by cardNo, together with a binTp string.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class QuerySingleCardRequestEntity extends VirtualCardBaseRequestEntity {
	/**
	 * Unlike many requests here, it has no mchntCd override, so the base class field serves.
	 */
	private String binTp;
	
	private String cardNo;

	public String getBinTp() {
		return binTp;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setBinTp(String binTp) {
		this.binTp = binTp;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
	
}
