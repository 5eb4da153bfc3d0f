/*
 * Holds the values of one recharge request keyed by a qq field, each kept as a String behind a
 * getter and a setter that store and return it unchanged. It also overrides toString to build one
 * line of text from the fields, so a printed or logged instance shows its contents. There is no
 * static or shared state: each instance is filled on its own, and its values can be read in any
 * order.
 */
package com.talvatia.bluetooth.bean;

public class QQRechargeBean {

	/**
	 * These are package-private Strings that default to null. Code in the same package may assign
	 * them directly without going through the setters.
	 */
	String userCd,mchntCd,termId,qq,cdtTrack,cdtPwd,amt,busiCd,lnt,lat,mac,txnSsn,ip,cityCd,remak,txnCurrCd, txnCurrRmk;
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
	public String getQq() {
		return qq;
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
	public void setQq(String qq) {
		this.qq = qq;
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
	
	/**
	 * Builds the text by plain concatenation in the order of the first field declaration, so an
	 * unset field prints as the word null, for example qq=null. The three ic fields never appear
	 * in the output, and a field added to the class shows up here only if it is also appended to
	 * this expression.
	 */
	@Override
	public String toString() {
		return "QQRechargeBean [userCd=" + userCd + ", mchntCd=" + mchntCd + ", termId=" + termId + ", qq=" + qq
				+ ", cdtTrack=" + cdtTrack + ", cdtPwd=" + cdtPwd + ", amt=" + amt + ", busiCd=" + busiCd + ", lnt="
				+ lnt + ", lat=" + lat + ", mac=" + mac + ", txnSsn=" + txnSsn + ", ip=" + ip + ", cityCd=" + cityCd
				+ ", remak=" + remak + ", txnCurrCd=" + txnCurrCd + ", txnCurrRmk=" + txnCurrRmk + "]";
	}
	
}
