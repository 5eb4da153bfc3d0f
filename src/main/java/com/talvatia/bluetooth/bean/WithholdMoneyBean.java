/*
 * Holds, as plain strings, one debit request for a card of another bank: card track and IC data,
 * the amount with its two currency parts, merchant, terminal, user and identity details, plus ip,
 * mac, lat and lnt. Callers fill it through the setters and read it back through the getters.
 * There is no logic, no validation and no required call order, and every field starts as null.
 */
package com.talvatia.bluetooth.bean;

/**
 * 扣非本行卡扣款bean
 */
public class WithholdMoneyBean {
	
	private String ip;
	
	private String mac;
	
	/**
	 * The field and its accessors use the spelling remak, so the bean property is named remak;
	 * anything that maps this bean by property name, such as a JSON or form binder, sees that name
	 * and not remark.
	 */
	private String remak;
	//取卡信息，磁道（终端必须） 
	private String cdtTrack;
	//终端流水号
	private String txnSsn;
	//金额  
	private String amt;
	
	//商户代码
	private String mchntCd;
	
	//终端号 
	private String termId;
	
	//用户号
	private String userCd;
    
	//IC卡序列号
	private String icSerial;
	
	//IC卡拔出原因
	private String icReserved;
	
	//金额人民币位
	private String txnCurrCd;
	
	//金额角分位
	private String txnCurrRmk;
	
	 //交易密码
    private String cdtPwd;
    
	//地市代码
	private String cityCd;
	
	/**
	 * 二磁
	 */
	private String icCardData;
	
	/**
	 * 事务类型
	 */
	private String busiCd;
	
	/**
	 * 证件类型
	 */
	private String idType;
	
	/**
	 * 证件号
	 */
	private String idCard;
	
	/**
	 * 手机号
	 */
	private String phoneNo;
	
	/**
	 * 姓名
	 */
	private String name;
	
	/**
	 * lat and lnt are plain strings, so their number format and precision are whatever the caller
	 * sets; nothing here parses them.
	 */
	private String lat;
	
	private String lnt;

	/**
	 * Accessors are listed in alphabetical order rather than field order; each getter returns the
	 * stored reference unchanged, null included.
	 */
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

	public String getIdCard() {
		return idCard;
	}

	public String getIdType() {
		return idType;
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

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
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

	/**
	 * Setters store the argument as given, with no trimming, checks or copying; an empty string or
	 * null replaces the previous value.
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

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setIdType(String idType) {
		this.idType = idType;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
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

	/**
	 * txnCurrCd and txnCurrRmk hold the two amount parts apart from amt, and nothing here keeps
	 * the three consistent, so callers set them together.
	 */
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
