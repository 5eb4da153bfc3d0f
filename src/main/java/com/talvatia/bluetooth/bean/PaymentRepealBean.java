/*
 * Holds the fields of one payment cancellation request as strings, with a getter and a setter for
 * each, and does nothing beyond storing and returning them. Besides the usual request fields it
 * keeps oldTxnSsn next to txnSsn, and userPwd next to pwd, and the bean never compares or links
 * the values in either pair. Nothing is checked on the way in, so null, empty or malformed values
 * reach whoever reads them unchanged.
 */
package com.talvatia.bluetooth.bean;

/**
 * 支付撤销实体
 */
public class PaymentRepealBean {

	/**
	 * These fields have package access and default to null. A field that no setter call or direct
	 * assignment has touched still reads as null from its getter.
	 */
	String txnSsn,oldTxnSsn,amt,track,pwd,busiCd,remak,lnt,lat,mac,ip,cityCd,userCd,userPwd,mchntCd,termId,phnNo;
	String icSerial,icCardData,icReserved,txnCurrCd, txnCurrRmk;
	
	public String getAmt() {
		return amt;
	}
	public String getBusiCd() {
		return busiCd;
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
	public String getOldTxnSsn() {
		return oldTxnSsn;
	}
	public String getPhnNo() {
		return phnNo;
	}
	public String getPwd() {
		return pwd;
	}

	public String getRemak() {
		return remak;
	}
	public String getTermId() {
		return termId;
	}
	public String getTrack() {
		return track;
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
	public String getUserPwd() {
		return userPwd;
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
	/**
	 * Independent of setTxnSsn: setting one leaves the other as it was, so a request that needs
	 * both values must have both set.
	 */
	public void setOldTxnSsn(String oldTxnSsn) {
		this.oldTxnSsn = oldTxnSsn;
	}
	public void setPhnNo(String phnNo) {
		this.phnNo = phnNo;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setRemak(String remak) {
		this.remak = remak;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}
	public void setTrack(String track) {
		this.track = track;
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
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	
}
