/*
 * Plain holder of mchntCd and userCd strings with no base class, no constructor of its own and no
 * checks.
 */
package com.talvatia.merchant.platform.entity;

public class GetSrcSSNBean {
	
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
