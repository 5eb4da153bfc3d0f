/*
 * Request body for a card payment that carries merchant code, card number, amount, mobile, token,
 * pwd and mac strings on top of VirtualCardBaseRequestEntity.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class CheckoutPaymentRequestEntity extends VirtualCardBaseRequestEntity{
	private String mchntCd;
	private String cardNo;
	private String tranAmt;
	private String mobile;
	private String token;
	private String pwd;
	/**
	 * Only stored here; nothing in this class computes it from the other fields.
	 */
	private String mac;
	
	public String getCardNo() {
		return cardNo;
	}
	public String getMac() {
		return mac;
	}
	/**
	 * Overridden together with setMchntCd, so both use this class's private mchntCd field and not
	 * whatever the base class stores.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPwd() {
		return pwd;
	}
	public String getToken() {
		return token;
	}
	public String getTranAmt() {
		return tranAmt;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}
}
