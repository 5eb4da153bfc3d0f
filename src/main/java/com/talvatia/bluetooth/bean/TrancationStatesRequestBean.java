/*
 * Holds the parameters of a card transaction status query as strings, each behind a getter and a
 * setter that store and return the value unchanged. Unlike the other fields, origBusiCd is
 * private, so even classes in the same package must go through its accessors.
 */
package com.talvatia.bluetooth.bean;

/**
 * 刷卡交易状态查询 
 */
public class TrancationStatesRequestBean {

	
	/**
	 * This declaration runs over two lines and gives package access to every name in it. All of
	 * these fields start as null and are never validated.
	 */
	String  mchntCd,userCd,termId,busiCd,txnSsn, lnt, lat,sign,ip,cityCd,
	origSsn,fyOrderNo,nonceStr;//fyOrderNo,微信订单号
	private String origBusiCd;//原交易类型，支付：CC/微信：WC/支付宝：ZC
	public String getBusiCd() {
		return busiCd;
	}

	public String getCityCd() {
		return cityCd;
	}


	public String getFyOrderNo() {
		return fyOrderNo;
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

	public String getMchntCd() {
		return mchntCd;
	}
	
	public String getNonceStr() {
		return nonceStr;
	}
	
	public String getOrigBusiCd() {
		return origBusiCd;
	}

	public String getOrigSsn() {
		return origSsn;
	}

	public String getSign() {
		return sign;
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

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	
	public void setFyOrderNo(String fyOrderNo) {
		this.fyOrderNo = fyOrderNo;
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

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	/**
	 * Accepts any string, so nothing limits the stored value to the codes listed on the field.
	 */
	public void setOrigBusiCd(String origBusiCd) {
		this.origBusiCd = origBusiCd;
	}

	public void setOrigSsn(String origSsn) {
		this.origSsn = origSsn;
	}

	public void setSign(String sign) {
		this.sign = sign;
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
