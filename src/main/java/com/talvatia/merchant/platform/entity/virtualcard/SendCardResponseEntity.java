/*
 * Response describing the issued card: cardNo, amt and validPreiod, plus the holder's realName,
 * mobile, idTp and idNo, all as strings.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class SendCardResponseEntity extends VirtualCardBaseResponseEntity {
	private String amt;
	
	private String cardNo;
	
	private String idNo;
	
	/**
	 * A String here, while SendCardRequestEntity holds idTp as an int, so code copying between
	 * them must convert; for example, Integer.parseInt("1") gives 1.
	 */
	private String idTp;
	
	private String mobile;
	
	private String realName;
	
	/**
	 * The accessors keep the validPreiod spelling.
	 */
	private String validPreiod;
	

	public String getAmt() {
		return amt;
	}

	
	public String getCardNo() {
		return cardNo;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getIdTp() {
		return idTp;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRealName() {
		return realName;
	}

	public String getValidPreiod() {
		return validPreiod;
	}
	
	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setIdTp(String idTp) {
		this.idTp = idTp;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setValidPreiod(String validPreiod) {
		this.validPreiod = validPreiod;
	}

	
}
