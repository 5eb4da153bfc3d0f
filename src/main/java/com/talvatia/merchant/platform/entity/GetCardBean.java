/*
 * Plain holder of cardTp, mchntCd and userCd strings with matching getters and setters; it has no
 * base class, no constructor of its own and no checks.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 银行卡获取，使用cardResult 进行返回
 *
 */
public class GetCardBean {
	
	String cardTp;
	String mchntCd;
	String userCd;
	public String getCardTp() {
		return cardTp;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public String getUserCd() {
		return userCd;
	}
	public void setCardTp(String cardTp) {
		this.cardTp = cardTp;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	
}
