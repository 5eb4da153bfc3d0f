/*
 * Carries userCd and insCd for a funds-arrival push-message request, set either through the
 * two-argument constructor or through the setters.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 到账推送消息请求参数
 */
public class CashArrivePushMsgRequestEntity {
	String userCd;
    String insCd;
	public CashArrivePushMsgRequestEntity() {
	}
	
	/**
	 * Takes insCd first and userCd second, so swapped arguments still compile.
	 */
	public CashArrivePushMsgRequestEntity(String insCd,String userCd) {
		this.insCd=insCd;
		this.userCd=userCd;
	}
	public String getInsCd() {
    	return insCd;
    }
	public String getUserCd() {
    	return userCd;
    }
	public void setInsCd(String insCd) {
    	this.insCd = insCd;
    }
	public void setUserCd(String userCd) {
    	this.userCd = userCd;
    }
}
