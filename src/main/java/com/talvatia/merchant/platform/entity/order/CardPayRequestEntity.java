/*
 * Collects the twenty-two String fields of a card payment request: card track and authorization
 * data, IC card data, amount and currency, location, terminal and merchant identifiers, and a
 * message check field. It is either built empty and filled with setters or built in one call
 * through the long constructor. The getters and setters only read and replace fields, and any
 * field left unset stays null.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 提交订单实体类
 * 
 */
public class CardPayRequestEntity extends FyBaseJsonDataInteractEntity {

	/** 订单金额 */
	private String amt;
	/** 业务代码 */
	private String busiCd;
	/** 银行卡授权交易信息 */
	private String cdtPwd;
	/** 银行卡磁道 */
	private String cdtTrack;
	/** 归属城市代码 */
	private String cityCd;
	/** 其他IC数据 */
	private String icCardData;
	/** 其他IC信息 */
	private String icReserved;
	/** IC序列号 */
	private String icSerial;
	/** 客户端IP */
	private String ip;
	/** 纬度坐标 */
	private String lat;
	/** 经度坐标 */
	private String lnt;
	/** 报文校验域 */
	private String mac;
	/** 商户号 */
	private String mchntCd;
	/** 原始订单号 */
	private String orderNo;
	/** 预留手机号 */
	private String phnNo;
	/** 是否需要打印字段 */
	private String remak;
	/** 终端设备号 */
	private String termId;
	/** 交易渠道 */
	private String txnChnl;
	/** 币种代码 */
	private String txnCurrCd;
	/** 币种名称 */
	private String txnCurrRmk;
	/** 交易请求流水号 */
	private String txnSsn;
	/** 终端用户ID号 */
	private String userCd;

	/**
	 * Leaves every field null; callers fill the ones they need through setters.
	 */
	public CardPayRequestEntity() {
		super();
	}

	/**
	 * Arguments are positional Strings in an order unlike the field order: longitude comes before
	 * latitude, mac is twelfth between phnNo and remak, and termId, amt and orderNo close the
	 * list. A misplaced argument therefore compiles and ends up in the wrong field.
	 */
	public CardPayRequestEntity(String userCd, String mchntCd, String busiCd,
			String txnSsn, String cdtTrack, String cdtPwd, String txnCurrCd,
			String txnCurrRmk, String lnt, String lat, String phnNo,
			String mac, String remak, String ip, String cityCd,
			String txnChnl, String icSerial, String icReserved,
			String icCardData, String termId, String amt, String orderNo) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.busiCd = busiCd;
		this.txnSsn = txnSsn;
		this.cdtTrack = cdtTrack;
		this.cdtPwd = cdtPwd;
		this.txnCurrCd = txnCurrCd;
		this.txnCurrRmk = txnCurrRmk;
		this.lnt = lnt;
		this.lat = lat;
		this.phnNo = phnNo;
		this.remak = remak;
		this.ip = ip;
		this.cityCd = cityCd;
		this.txnChnl = txnChnl;
		this.icSerial = icSerial;
		this.icReserved = icReserved;
		this.icCardData = icCardData;
		this.termId = termId;
		this.mac = mac;
		this.amt = amt;
		this.orderNo = orderNo;
	}

	/**
	 * Each getter below returns its field as stored, with no formatting or conversion, so amt and
	 * the coordinates come back as whatever Strings were set.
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
	 * Each setter stores its argument without checks; null and empty Strings are accepted and
	 * replace the previous value.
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
