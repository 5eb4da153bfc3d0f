/*
 * Carries the inputs of a repayment request as a plain mutable bean. It has only the default
 * constructor, so callers fill each field through its setter. Every value is a String, including
 * amt, the coordinates and cardPwd, and nothing here validates, formats or checks that a field was
 * set.
 */
package com.talvatia.merchant.platform.entity.finance;

public class FinanceRepayRequestBean {
	/**
	 * 商户代码
	 */
	String mchntCd;
	/**
	 * 借据号
	 */
	String loanId;
	/**
	 * 业务类型
	 */
	String busiCd;
	/**
	 * amt is kept as text with no scale or unit enforced here, so whatever format the caller sets
	 * is passed on as is.
	 */
	String amt;
	String trackInfo;
	/**
	 * 交易流水号
	 */
	String txnSsn;
	/**
	 * Fields have no access modifier, so code in the same package can read or assign them directly
	 * without going through the setters.
	 */
	String termId;
	String userCd;
	String longitude;
	String latitude;
	String cityCd;
	String ip;
	String mac;

	String cardPwd;

	public String getAmt() {
		return amt;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getIp() {
		return ip;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLoanId() {
		return loanId;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMac() {
		return mac;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getTermId() {
		return termId;
	}

	public String getTrackInfo() {
		return trackInfo;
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

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTrackInfo(String trackInfo) {
		this.trackInfo = trackInfo;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
