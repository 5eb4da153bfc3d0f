/*
 * Request with three string filters, binTp, mchntCd and mobile, added to the base request fields.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class QueryCardListRequestEntity extends VirtualCardBaseRequestEntity {
	private String binTp;
	
	private String mchntCd;
	
	private String mobile;

	public String getBinTp() {
		return binTp;
	}

	/**
	 * Overridden so the value lives in this class's field, and setMchntCd here leaves the base
	 * class's private mchntCd unset.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setBinTp(String binTp) {
		this.binTp = binTp;
	}

	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
