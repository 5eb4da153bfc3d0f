/*
 * Holder for one card-bin entry: the cardbin string plus issuer name, issuer logo, card name and
 * an issuer code, all strings with plain getters and setters.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class CardbinInfo {
	private String cardbin;
	private String issuNam;
	private String issuLogo;
	private String cardNam;
	/**
	 * Its own note says some entries lack this value, so getIssueCd can return null even when the
	 * other fields are filled.
	 */
	private String issueCd;//发卡机构，有的没有
	
	public String getCardNam() {
		return cardNam;
	}
	public String getCardbin() {
		return cardbin;
	}
	public String getIssuLogo() {
		return issuLogo;
	}
	public String getIssuNam() {
		return issuNam;
	}
	public void setCardNam(String cardNam) {
		this.cardNam = cardNam;
	}
	public void setCardbin(String cardbin) {
		this.cardbin = cardbin;
	}
	public void setIssuLogo(String issuLogo) {
		this.issuLogo = issuLogo;
	}
	public void setIssuNam(String issuNam) {
		this.issuNam = issuNam;
	}
	public String getIssueCd() {
		return issueCd;
	}
	public void setIssueCd(String issueCd) {
		this.issueCd = issueCd;
	}
}
