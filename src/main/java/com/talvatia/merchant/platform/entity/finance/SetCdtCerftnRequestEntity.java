/*
 * Holds the seven merchant fields for one request and exposes them through plain getters and
 * setters, while any other request behaviour comes from FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class SetCdtCerftnRequestEntity extends FyBaseJsonDataInteractEntity {

	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * without going through the setters.
	 */
	String artifNm;
	String certifId;
	String contactAddr;
	String email;
	String mchntCd;
	String mchntName;
	String mobileNo;

	public SetCdtCerftnRequestEntity() {
		super();
	}

	/**
	 * All seven parameters are Strings, and their order differs from the field order, so a call
	 * that swaps two arguments still compiles and stores values in the wrong fields.
	 */
	public SetCdtCerftnRequestEntity(String mchntCd, String mobileNo,
			String certifId, String contactAddr, String artifNm,
			String mchntName, String email) {
		super();
		this.mchntCd = mchntCd;
		this.mobileNo = mobileNo;
		this.certifId = certifId;
		this.contactAddr = contactAddr;
		this.mchntName = mchntName;
		this.artifNm = artifNm;
		this.email = email;
	}

	public String getArtifNm() {
		return artifNm;
	}

	public String getCertifId() {
		return certifId;
	}

	public String getContactAddr() {
		return contactAddr;
	}

	public String getEmail() {
		return email;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntName() {
		return mchntName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setArtifNm(String artifNm) {
		this.artifNm = artifNm;
	}

	public void setCertifId(String certifId) {
		this.certifId = certifId;
	}

	public void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

}
