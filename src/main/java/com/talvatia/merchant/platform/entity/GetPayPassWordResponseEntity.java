/*
 * Adds mobileST, pwdST and mobile to FyBaseJsonDataInteractEntity and overrides the rspCd and
 * rspDesc accessors so they use fields declared here.
 */
package com.talvatia.merchant.platform.entity;

public class GetPayPassWordResponseEntity extends FyBaseJsonDataInteractEntity {
	String mobileST;
	String pwdST;
	String mobile;
	String rspCd;
	String rspDesc;
	
	public GetPayPassWordResponseEntity() {
		super();
	}

	/**
	 * Arguments map one-to-one onto the fields in the order mobileST, pwdST, mobile, rspCd,
	 * rspDesc; each is stored as given, without checks.
	 */
	public GetPayPassWordResponseEntity(String mobileST, String pwdST,
			String mobile, String rspCd, String rspDesc) {
		super();
		this.mobileST = mobileST;
		this.pwdST = pwdST;
		this.mobile = mobile;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobileST() {
		return mobileST;
	}

	public String getPwdST() {
		return pwdST;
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

	public void setMobileST(String mobileST) {
		this.mobileST = mobileST;
	}

	public void setPwdST(String pwdST) {
		this.pwdST = pwdST;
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
