/*
 * Carries a single userCd value with a plain getter and setter.
 */
package com.talvatia.merchant.platform.entity;

public class GetAccountInfoBean {
	
	String userCd;

	public String getUserCd() {
		return userCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	
}
