/*
 * Groups the values of one phone recharge request, each a String reached through a plain getter
 * and setter pair. Its fields match those of QQRechargeBean, with mobile in place of qq. Unlike
 * QQRechargeBean it does not override toString, so printing an instance gives Object's default
 * text of class name and hash code.
 */
package com.talvatia.bluetooth.bean;

public class PhoneRechargeBean {

	/**
	 * All fields are package-private Strings that start as null. Storing and reading them performs
	 * no conversion, so an amount or code keeps whatever text form the caller gave it.
	 */
	String userCd,mchntCd,termId,mobile,cdtTrack,cdtPwd,amt,busiCd,lnt,lat,mac,txnSsn,ip,cityCd,remak,txnCurrCd, txnCurrRmk;
	/**
	 * The three ic fields are set and read the same way as the rest, and the bean does not require
	 * them to be filled together.
	 */
	String icSerial,icCardData,icReserved;
	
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
	public String getMobile() {
		return mobile;
	}
	public String getRemak() {
		return remak;
	}
	public String getTermId() {
		return termId;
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
	/**
	 * Replaces the stored mobile value with the argument exactly as given, null included.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRemak(String remak) {
		this.remak = remak;
	}
	public void setTermId(String termId) {
		this.termId = termId;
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
