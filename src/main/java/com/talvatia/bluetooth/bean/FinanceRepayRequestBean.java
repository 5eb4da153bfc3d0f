/*
 * Holds the seventeen String fields of one finance repayment request, package-private and null
 * until assigned, with a getter and setter per field that do nothing but read or write it.
 */
package com.talvatia.bluetooth.bean;

public class FinanceRepayRequestBean {

	String busiCd;

	String mchntCd;

	String termId;

	String userCd;

	String amt;

	String txnSsn;

	String ip;

	/**
	 * Where the card beans above use cdtTrack, cdtPwd, lnt and lat, this class uses trackInfo,
	 * cardPwd, longitude and latitude in their place, so any copying between the types has to map
	 * these names explicitly.
	 */
	String trackInfo;

	String icCardData;

	String icReserved;

	String icSerial;

	String longitude;

	String latitude;

	String cityCd;

	String cardPwd;

	String mac;

	/**
	 * loanId has no counterpart in the card beans; it is stored like the rest, with no format
	 * check.
	 */
	String loanId;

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

	public String getIcCardData() {
		return icCardData;
	}

	public String getIcReserved() {
		return icReserved;
	}

	public String getIcSerial() {
		return icSerial;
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

	/**
	 * mac is held as given; no method here sets it from the other fields, so it changes only
	 * through setMac or direct assignment.
	 */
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

	public void setIcCardData(String icCardData) {
		this.icCardData = icCardData;
	}

	public void setIcReserved(String icReserved) {
		this.icReserved = icReserved;
	}

	public void setIcSerial(String icSerial) {
		this.icSerial = icSerial;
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
