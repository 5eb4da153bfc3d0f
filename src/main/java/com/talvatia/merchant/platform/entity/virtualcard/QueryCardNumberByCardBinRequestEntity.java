/*
 * Request pairing a cardbin and an issueCd with a merchant code, all kept as strings.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class QueryCardNumberByCardBinRequestEntity extends VirtualCardBaseRequestEntity {
	private String cardbin;
	
	private String issueCd;
	
	private String mchntCd;

	public String getCardbin() {
		return cardbin;
	}

	public String getIssueCd() {
		return issueCd;
	}

	/**
	 * Both get and set use this subclass field, so base class code that calls getMchntCd still
	 * sees this value through dynamic dispatch.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}

	public void setCardbin(String cardbin) {
		this.cardbin = cardbin;
	}

	public void setIssueCd(String issueCd) {
		this.issueCd = issueCd;
	}

	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	
	
}
