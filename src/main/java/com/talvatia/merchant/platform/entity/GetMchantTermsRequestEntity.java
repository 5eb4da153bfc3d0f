/*
 * Adds mchntCd and userCd strings to FyBaseJsonDataInteractEntity; with no constructor declared,
 * only the default one exists and both start null.
 */
package com.talvatia.merchant.platform.entity;

public class GetMchantTermsRequestEntity extends FyBaseJsonDataInteractEntity {
	private String mchntCd;
	private String userCd;

	public String getMchntCd() {
		return mchntCd;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
