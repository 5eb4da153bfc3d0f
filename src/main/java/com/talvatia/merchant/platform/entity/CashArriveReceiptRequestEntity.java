/*
 * Carries userCd and insCd for a funds-arrival receipt request, in the same shape as the
 * push-message request.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 到账回执请求参数
 */
public class CashArriveReceiptRequestEntity {
	String userCd;
    String insCd;
	public CashArriveReceiptRequestEntity() {
	}
	
	/**
	 * insCd comes first and userCd second.
	 */
	public CashArriveReceiptRequestEntity(String insCd,String userCd) {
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
