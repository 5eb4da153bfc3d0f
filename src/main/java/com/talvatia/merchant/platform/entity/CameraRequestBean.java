/*
 * Carries a user code and a merchant code as a plain bean with no logic, set and read only through
 * its accessors.
 */
package com.talvatia.merchant.platform.entity;

public class CameraRequestBean {
	String userCd;
    String mchntCd;
    
	public CameraRequestBean() {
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
