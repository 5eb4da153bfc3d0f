/*
 * Holds five string fields for a key update request, each with a getter and a setter that store
 * and return the value unchanged; a field that was never set reads as null.
 */
package com.talvatia.bluetooth.bean;

/**
 * 主密钥更新,签到往来明细清空（签到）
 */
public class UpdateKeyBean {

	String userCd,mchntCd,termId,txnSsn,busiCd;

	public String getBusiCd() {
		return busiCd;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getTermId() {
		return termId;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
