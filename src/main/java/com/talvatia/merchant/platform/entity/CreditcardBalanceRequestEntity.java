/*
 * Carries one mchntCd, given either through the one-argument constructor or later by setMchntCd;
 * the no-argument constructor leaves it null.
 */
package com.talvatia.merchant.platform.entity;

public class CreditcardBalanceRequestEntity {

	public CreditcardBalanceRequestEntity() {
		super();
	}
	public CreditcardBalanceRequestEntity(String mchntCd){
		this.mchntCd = mchntCd;
	}
	String mchntCd;
	public String getMchntCd() {
		return mchntCd;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	
}
