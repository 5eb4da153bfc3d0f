/*
 * Adds mobile and mobileStatus to FyBaseJsonDataInteractEntity and keeps its own rspCd and
 * rspDesc, which the overriding accessors read and write.
 */
package com.talvatia.merchant.platform.entity;

public class GetMobileResponseEntity extends FyBaseJsonDataInteractEntity {
	String mobile;
	String mobileStatus;
	/**
	 * These fields hide any base-type fields of the same name; the overrides below keep every
	 * rspCd or rspDesc access on this object pointed here.
	 */
	String rspCd;
	String rspDesc;

	public GetMobileResponseEntity() {
		super();
	}

	public GetMobileResponseEntity(String mobile, String mobileStatus,
			String rspCd, String rspDesc) {
		super();
		this.mobile = mobile;
		this.mobileStatus = mobileStatus;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobileStatus() {
		return mobileStatus;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setMobile(String mobil) {
		this.mobile = mobil;
	}

	public void setMobileStatus(String mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

}
