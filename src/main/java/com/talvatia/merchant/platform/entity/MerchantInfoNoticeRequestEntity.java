/*
 * Holds six strings that say which notice is wanted, for which merchant and user, and from which
 * app. Each field has only a plain getter and setter, with no checks or defaults, so any field
 * never set stays null.
 */
package com.talvatia.merchant.platform.entity;

/**
 * Request of the merchant notice (msgNotice.action): which notice, for which merchant and user.
 */
public class MerchantInfoNoticeRequestEntity {

	/**
	 * None of these six fields is checked for format or length here, and an empty string is kept
	 * as it is.
	 */
	private String appType;
	private String msgId;
	private String msgType;
	private String appVersion;
	private String mchntCd;
	private String userCd;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
