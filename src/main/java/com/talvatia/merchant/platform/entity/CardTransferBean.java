/*
 * Collects the request fields for a card transfer as plain strings. It matches CardRepayBean field
 * for field and adds cdtAcc. Each setter stores its argument as given, including null, and nothing
 * is parsed or checked.
 */
package com.talvatia.merchant.platform.entity;

public class CardTransferBean {
	/**
	 * The amount stays a string, and its format is whatever the caller sets, since this class
	 * never parses it.
	 */
	String amt;
    String busiCd;
    /**
     * This is the one field CardRepayBean lacks, so a caller converting between the two beans has
     * to fill it separately.
     */
    String cdtAcc;
    String cdtPwd;
    String cdtTrack;
    String dbtAcc;
    String dbtCard;
    String lat;
    String lnt;
    String mchntCd;
    String phnNo;
    /**
     * Spelled remak to match getRemak and setRemak.
     */
    String remak;
    String txnCurrCd;
    String txnCurrRmk;
    String txnSsn;
    String userCd;
    /**
     * mac, ip, cityCd and termId are declared and accessed the same way as the other fields.
     */
    String mac;
    String ip;
    String cityCd;
    String termId;
	/**
	 * Leaves all twenty fields null until their setters run.
	 */
	public CardTransferBean() {
	}
	public String getAmt() {
    	return amt;
    }
	public String getBusiCd() {
    	return busiCd;
    }
	public String getCdtAcc() {
    	return cdtAcc;
    }
	public String getCdtPwd() {
    	return cdtPwd;
    }
	public String getCdtTrack() {
    	return cdtTrack;
    }
	public String getDbtAcc() {
    	return dbtAcc;
    }
	public String getDbtCard() {
    	return dbtCard;
    }
	public String getLat() {
    	return lat;
    }
	public String getLnt() {
    	return lnt;
    }
	public String getMchntCd() {
    	return mchntCd;
    }
	public String getPhnNo() {
    	return phnNo;
    }
	public String getRemak() {
    	return remak;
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
	/**
	 * Stores cdtAcc with no check against cdtTrack or cdtPwd.
	 */
	public void setCdtAcc(String cdtAcc) {
    	this.cdtAcc = cdtAcc;
    }
	public void setCdtPwd(String cdtPwd) {
    	this.cdtPwd = cdtPwd;
    }
	public void setCdtTrack(String cdtTrack) {
    	this.cdtTrack = cdtTrack;
    }
	public void setDbtAcc(String dbtAcc) {
    	this.dbtAcc = dbtAcc;
    }
	public void setDbtCard(String dbtCard) {
    	this.dbtCard = dbtCard;
    }
	public void setLat(String lat) {
    	this.lat = lat;
    }
	public void setLnt(String lnt) {
    	this.lnt = lnt;
    }
	public void setMchntCd(String mchntCd) {
    	this.mchntCd = mchntCd;
    }
	public void setPhnNo(String phnNo) {
    	this.phnNo = phnNo;
    }
	public void setRemak(String remak) {
    	this.remak = remak;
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
	public String getMac() {
    	return mac;
    }
	public String getIp() {
    	return ip;
    }
	public String getCityCd() {
    	return cityCd;
    }
	public String getTermId() {
    	return termId;
    }
	public void setMac(String mac) {
    	this.mac = mac;
    }
	public void setIp(String ip) {
    	this.ip = ip;
    }
	public void setCityCd(String cityCd) {
    	this.cityCd = cityCd;
    }
	public void setTermId(String termId) {
    	this.termId = termId;
    }
}
