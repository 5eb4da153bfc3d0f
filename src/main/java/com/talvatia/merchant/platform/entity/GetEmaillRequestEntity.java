/*
 * Pairs mchntCd with userCd on top of FyBaseJsonDataInteractEntity; the no-argument constructor
 * leaves both null for later setters.
 */
package com.talvatia.merchant.platform.entity;

public class GetEmaillRequestEntity extends FyBaseJsonDataInteractEntity {
	String mchntCd;
	String userCd;

	public GetEmaillRequestEntity() {
		super();
	}

	/**
	 * Takes mchntCd first, then userCd.
	 */
	public GetEmaillRequestEntity(String mchntCd, String userCd) {
		super();
		this.mchntCd = mchntCd;
		this.userCd = userCd;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
