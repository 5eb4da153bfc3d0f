/*
 * Bundles a merchant code, mobile number and verification code for one request; the fields have
 * package access and are otherwise set through the constructor or setters.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class VerifyMobileRequestEntity extends FyBaseJsonDataInteractEntity {
	String mchntCd;
	String mobile;
	String verifyCode;

	public VerifyMobileRequestEntity() {
		super();
	}

	/**
	 * Argument order is mchntCd, mobile, verifyCode; all three are Strings, so a wrong order is
	 * not caught by the compiler.
	 */
	public VerifyMobileRequestEntity(String mchntCd, String mobile,
			String verifyCode) {
		super();
		this.mchntCd = mchntCd;
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
