/*
 * Request holding a cardNo and pwd pair. It has no mchntCd override, so the base class field is
 * used.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class SolutionLinkedRequestEntity extends VirtualCardBaseRequestEntity {
	private String cardNo;
	
	private String pwd;
	
	public String getCardNo() {
		return cardNo;
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
}
