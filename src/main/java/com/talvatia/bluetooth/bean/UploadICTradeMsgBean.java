/*
 * Holds the values of one IC card trade message upload as strings, each reached through a getter
 * and a setter that store and return it unchanged. It keeps phnNo and mobile, and icCardData and
 * icCardData2, as separate fields. The bean never copies one field of a pair into the other, so a
 * caller that needs both must set both. No field is validated, and each one starts as null.
 */
package com.talvatia.bluetooth.bean;

/**
 * 上传IC卡与终端交互的特征域
 */
public class UploadICTradeMsgBean {

	
	/**
	 * This declaration spans two lines, and every name in it is a package-private String, so
	 * classes in the same package can assign these fields directly.
	 */
	String userCd,mchntCd,termId,origSsn,debitAcntCd,amt,busiCd,
	lnt,lat,mac,ip,cityCd,txnSsn,phnNo, txnCurrCd, txnCurrRmk;
	/**
	 * The ic fields and mobile are grouped on this line but behave like the others, and nothing
	 * checks that they are filled together.
	 */
	String icSerial,icCardData,icCardData2,icReserved, mobile;
		
	public String getAmt() {
		return amt;
	}
	public String getBusiCd() {
		return busiCd;
	}
	public String getCityCd() {
		return cityCd;
	}
	public String getDebitAcntCd() {
		return debitAcntCd;
	}
	public String getIcCardData() {
		return icCardData;
	}
	public String getIcCardData2() {
		return icCardData2;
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
	public String getOrigSsn() {
		return origSsn;
	}
	public String getPhnNo() {
		return phnNo;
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
	
	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}
	
	public void setDebitAcntCd(String debitAcntCd) {
		this.debitAcntCd = debitAcntCd;
	}
	
	public void setIcCardData(String icCardData) {
		this.icCardData = icCardData;
	}
	
	/**
	 * Sets only icCardData2; icCardData keeps its own value.
	 */
	public void setIcCardData2(String icCardData2) {
		this.icCardData2 = icCardData2;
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
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setOrigSsn(String origSsn) {
		this.origSsn = origSsn;
	}
	
	public void setPhnNo(String phnNo) {
		this.phnNo = phnNo;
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
