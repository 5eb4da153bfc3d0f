/*
 * Holds userCd and mchntCd. The only constructor requires both, so no empty instance can be made,
 * and subclasses such as CashCarryApplyRequestBean must call super(userCd, mchntCd).
 */
package com.talvatia.merchant.platform.entity;

/**
 * 查询提现状态
 */
public class CashCarryStautsRequestBean {
	String userCd;
	String mchntCd;
	public CashCarryStautsRequestBean(String userCd,String mchntCd){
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
