/*
 * Gathers the values for a payment password retrieval request: merchant code, user code, account
 * number, account name and verification code. They are set through the five-argument constructor
 * or through setters, and none is checked.
 */
package com.talvatia.merchant.platform.entity;

public class RetrievePayPassWordRequestEntity {
	String mchntCd;
	String userCd;
	String acntNo;
	String acntNm;
	String verifyCd;

	public RetrievePayPassWordRequestEntity() {
		super();
	}

	/**
	 * The order differs from RetrieveUserNameRequestEntity, which takes account number and name
	 * first. Because every parameter is a string, a misordered call compiles and stores values
	 * under the wrong fields.
	 */
	public RetrievePayPassWordRequestEntity(String mchntCd, String userCd, String acntNo, String acntNm,
			String verifyCd) {
		super();
		this.mchntCd = mchntCd;
		this.userCd = userCd;
		this.acntNo = acntNo;
		this.acntNm = acntNm;
		this.verifyCd = verifyCd;
	}

	public String getAcntNm() {
		return acntNm;
	}

	public String getAcntNo() {
		return acntNo;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getVerifyCd() {
		return verifyCd;
	}

	public void setAcntNm(String acntNm) {
		this.acntNm = acntNm;
	}

	public void setAcntNo(String acntNo) {
		this.acntNo = acntNo;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setVerifyCd(String verifyCd) {
		this.verifyCd = verifyCd;
	}

}
