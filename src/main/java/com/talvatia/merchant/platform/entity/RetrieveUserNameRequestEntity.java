/*
 * Gathers account number, account name, verification code and version code for a user name
 * retrieval request. They are set through the four-argument constructor or through setters after
 * the empty one, and are stored without checks.
 */
package com.talvatia.merchant.platform.entity;

public class RetrieveUserNameRequestEntity {
	String acntNo;
	String acntNm;
	String verifyCd;
	String versionCode;

	public RetrieveUserNameRequestEntity() {
		super();
	}

	/**
	 * Account number comes before account name; both are strings, so swapping them at a call site
	 * still compiles.
	 */
	public RetrieveUserNameRequestEntity(String acntNo, String acntNm, String verifyCd, String versionCode) {
		super();
		this.acntNo = acntNo;
		this.acntNm = acntNm;
		this.verifyCd = verifyCd;
		this.versionCode = versionCode;
	}

	public String getAcntNm() {
		return acntNm;
	}

	public String getAcntNo() {
		return acntNo;
	}

	public String getVerifyCd() {
		return verifyCd;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setAcntNm(String acntNm) {
		this.acntNm = acntNm;
	}

	public void setAcntNo(String acntNo) {
		this.acntNo = acntNo;
	}

	public void setVerifyCd(String verifyCd) {
		this.verifyCd = verifyCd;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

}
