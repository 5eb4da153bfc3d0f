/*
 * Adds userCd and mchntCd strings to FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity;

public class GetMobileRequestEntity extends FyBaseJsonDataInteractEntity {
	String userCd;
	String mchntCd;

	public GetMobileRequestEntity() {
		super();
	}

	/**
	 * Takes userCd first, then mchntCd, the reverse of GetEmaillRequestEntity's constructor, so
	 * callers moving between the two must swap arguments.
	 */
	public GetMobileRequestEntity(String userCd, String mchntCd) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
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
