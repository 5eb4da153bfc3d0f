/*
 * Gathers the six values sent with a password reset request: user code, merchant code, SMS code,
 * phone number, version code and token.
 */
package com.talvatia.merchant.platform.entity;

public class ResetPassWordRequestEntity {
	String userCd;
	String mchntCd;
	String smsCd;
	String phoneNo;
	String versionCode;
	String token;

	public ResetPassWordRequestEntity() {
		super();
	}

	/**
	 * All six parameters are strings, so swapping two arguments at a call site still compiles; the
	 * order is user code, merchant code, SMS code, phone number, version code, token. Nothing is
	 * checked, so null or empty values are stored as given.
	 */
	public ResetPassWordRequestEntity(String userCd, String mchntCd, String smsCd, String phoneNo,
			String versionCode, String token) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.smsCd = smsCd;
		this.phoneNo = phoneNo;
		this.versionCode = versionCode;
		this.token = token;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getSmsCd() {
		return smsCd;
	}

	public String getToken() {
		return token;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setSmsCd(String smsCd) {
		this.smsCd = smsCd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

}
