/*
 * Request holder with a user code and a merchant code. Both stay null unless they are set through
 * the two-argument constructor or the setters.
 */
package com.talvatia.merchant.platform.entity;

public class MerchantTerminalRequestEntity {
	
	String userCd;
	String mchntCd;
	
	public MerchantTerminalRequestEntity(){
		
	}

	public MerchantTerminalRequestEntity(String userCd, String mchntCd) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
	}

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
