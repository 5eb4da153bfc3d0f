/*
 * Adds userCd and mchntCd to FyBaseJsonDataInteractEntity, with an empty constructor for setter
 * use and a two-argument one taking userCd first, then mchntCd.
 */
package com.talvatia.merchant.platform.entity;

public class GetPayPassWordRequestEntity extends FyBaseJsonDataInteractEntity{
	String userCd;
	String mchntCd;
	public GetPayPassWordRequestEntity() {
		super();
	}
	public GetPayPassWordRequestEntity(String userCd, String mchntCd) {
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
