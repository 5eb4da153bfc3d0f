/*
 * Pairs a merchant code with an email address for one request, built either empty and filled by
 * setters or in one constructor call.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class VerifyEmailRequestEntity extends FyBaseJsonDataInteractEntity {
	String mchntCd;
	String email;

	public VerifyEmailRequestEntity() {
		super();
	}

	/**
	 * Takes mchntCd first and email second; both are Strings, so swapped arguments are not caught
	 * by the compiler.
	 */
	public VerifyEmailRequestEntity(String mchntCd, String email) {
		super();
		this.mchntCd = mchntCd;
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

}
