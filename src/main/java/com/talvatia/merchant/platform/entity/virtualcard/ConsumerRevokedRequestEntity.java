/*
 * Request body for cancelling a consumption, carrying merchant code, card number, cancelAmt,
 * transId, pwd, token and mac strings over VirtualCardBaseRequestEntity.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class ConsumerRevokedRequestEntity extends VirtualCardBaseRequestEntity{
	private String mchntCd;
	private String cardNo;
	/**
	 * Kept as text, so no numeric check or comparison against any earlier amount happens in this
	 * class.
	 */
	private String cancelAmt;
	private String transId;
	private String pwd;
	private String token;
	private String mac;
	
	public String getCancelAmt() {
		return cancelAmt;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getMac() {
		return mac;
	}
	/**
	 * Overridden together with setMchntCd, so this class reads and writes its own private mchntCd
	 * field and shadows any field the base class keeps.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}
	public String getPwd() {
		return pwd;
	}
	public String getToken() {
		return token;
	}
	public String getTransId() {
		return transId;
	}
	public void setCancelAmt(String cancelAmt) {
		this.cancelAmt = cancelAmt;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
}
