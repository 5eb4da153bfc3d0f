/*
 * Holds ten String properties with plain getters and setters; every field starts null and changes
 * only through its setter.
 */
package com.talvatia.bluetooth.entity;

/**
 * It does not extend BaseEntity, so its rspCd is its own field and there is no rspDesc. It also
 * has none of the read or write logic of FyBaseJsonDataInteractEntity.
 */
public class MACEntity {

	private String amt;
	private String busiCd;
	private String creditCardNo;
	private String debitCardNo;
	private String locationInfo;
	private String mchntCd;
	private String rspCd;
	private String termId;
	private String txnSsn;
	private String userCd;

	public String getAmt() {
		return amt;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getCreditCardNo() {
		return creditCardNo;
	}

	public String getDebitCardNo() {
		return debitCardNo;
	}

	public String getLocationInfo() {
		return locationInfo;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getRspCd() {
		return rspCd;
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

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setCreditCardNo(String creditCardNo) {
		this.creditCardNo = creditCardNo;
	}

	public void setDebitCardNo(String debitCardNo) {
		this.debitCardNo = debitCardNo;
	}

	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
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
