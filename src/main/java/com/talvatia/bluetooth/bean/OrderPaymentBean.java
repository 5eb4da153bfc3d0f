/*
 * Carries the values of one order payment request as plain strings. Callers fill it through the
 * setters, or by assigning the fields from inside the package, and later read the values back
 * through the getters. No method validates, trims or converts anything, so each getter returns
 * exactly the reference last stored, or null for a field never set. Calls need no particular
 * order. The object is mutable and has no synchronization, so sharing one instance across threads
 * needs outside coordination.
 */
package com.talvatia.bluetooth.bean;

public class OrderPaymentBean {

	/**
	 * The fields have package access, so other classes in com.talvatia.bluetooth.bean can read and
	 * write them directly and bypass the setters.
	 */
	String userCd;
	/**
	 * Every field is a String, so numeric or coded values are kept as text, and any format they
	 * must follow is left to the code that fills or reads the bean.
	 */
	String mchntCd;
	String termId;
	String orderNo;
	String txnSsn;
	String cdtTrack;
	String amt;
	String cdtPwd;
	String phnNo;
	String busiCd;
	String lnt;
	String lat;
	String mac;
	String icSerial;
	String icReserved;
	String icCardData;
	String txnChnl;

	/**
	 * These five fields are declared on one line but behave like the rest. Each starts as null and
	 * changes only through its setter or a direct assignment within the package.
	 */
	String ip, cityCd, remak, txnCurrCd, txnCurrRmk;
	
	public String getAmt() {
		return amt;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getCdtPwd() {
		return cdtPwd;
	}

	public String getCdtTrack() {
		return cdtTrack;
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

	public String getLat() {
		return lat;
	}

	public String getLnt() {
		return lnt;
	}

	public String getMac() {
		return mac;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPhnNo() {
		return phnNo;
	}

	public String getRemak() {
		return remak;
	}

	public String getTermId() {
		return termId;
	}

	public String getTxnChnl() {
		return txnChnl;
	}

	public String getTxnCurrCd() {
		return txnCurrCd;
	}

	public String getTxnCurrRmk() {
		return txnCurrRmk;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public String getUserCd() {
		return userCd;
	}

	/**
	 * Stores the argument as given, including null or an empty string, and simply replaces the
	 * previous value.
	 */
	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setCdtPwd(String cdtPwd) {
		this.cdtPwd = cdtPwd;
	}

	public void setCdtTrack(String cdtTrack) {
		this.cdtTrack = cdtTrack;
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

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLnt(String lnt) {
		this.lnt = lnt;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPhnNo(String phnNo) {
		this.phnNo = phnNo;
	}

	public void setRemak(String remak) {
		this.remak = remak;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTxnChnl(String txnChnl) {
		this.txnChnl = txnChnl;
	}

	public void setTxnCurrCd(String txnCurrCd) {
		this.txnCurrCd = txnCurrCd;
	}

	public void setTxnCurrRmk(String txnCurrRmk) {
		this.txnCurrRmk = txnCurrRmk;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
