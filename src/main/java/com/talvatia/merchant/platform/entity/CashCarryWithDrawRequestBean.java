/*
 * Request bean of eight string fields (busiCd, mchntCd, userCd, longitude, latitude, cityCd, amt
 * and txnSsn). They are filled one setter at a time and read back through matching getters, and
 * CashCarryAccountBalanceRequestBean extends it without adding fields.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 提现
 */
public class CashCarryWithDrawRequestBean {
	/**
	 * No constructor is declared, so the implicit no-argument one leaves every field null until
	 * its setter is called; the coordinates and amt are held as text.
	 */
	String busiCd;
	String mchntCd;
	String userCd;
	String longitude;
	String latitude;
	String cityCd;
	String amt;
	String txnSsn;
	
	
	public String getAmt() {
		return amt;
	}
	public String getBusiCd() {
		return busiCd;
	}
	public String getCityCd() {
		return cityCd;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMchntCd() {
		return mchntCd;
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
	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	
}
