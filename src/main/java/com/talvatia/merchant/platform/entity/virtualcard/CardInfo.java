/*
 * Plain holder describing one card with eight string fields: cardName, isSigner, issuLogo, cardNo,
 * des, pubNum, realName and instruction, each with its own getter and setter.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class CardInfo {
	private String cardName;
	/**
	 * Although the name reads like a flag, this is stored as a String rather than a boolean, so
	 * callers compare its text instead of testing true or false.
	 */
	private String isSigner;
	private String issuLogo;
	private String cardNo;
	private String des;
	private String pubNum;
	private String realName;
	private String instruction;
	
	public String getCardName() {
		return cardName;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getDes() {
		return des;
	}
	public String getInstruction() {
		return instruction;
	}
	public String getIsSigner() {
		return isSigner;
	}
	public String getIssuLogo() {
		return issuLogo;
	}
	public String getPubNum() {
		return pubNum;
	}
	public String getRealName() {
		return realName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	public void setIsSigner(String isSigner) {
		this.isSigner = isSigner;
	}
	public void setIssuLogo(String issuLogo) {
		this.issuLogo = issuLogo;
	}
	public void setPubNum(String pubNum) {
		this.pubNum = pubNum;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
}
