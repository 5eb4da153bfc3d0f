/*
 * Standalone holder of mchntCd and userCd strings with plain accessors and no base class.
 */
package com.talvatia.merchant.platform.entity;

public class GetMerchantInfoBean {
	
	String mchntCd;
	String userCd;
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
