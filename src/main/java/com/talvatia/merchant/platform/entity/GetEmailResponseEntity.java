/*
 * Adds email and emailStatus to FyBaseJsonDataInteractEntity and keeps its own rspCd and rspDesc
 * fields, overriding the inherited accessors so they read and write these fields.
 */
package com.talvatia.merchant.platform.entity;

public class GetEmailResponseEntity extends FyBaseJsonDataInteractEntity {
	String email;
	String emailStatus;
	/**
	 * Because the overrides below use these fields, a setRspCd or setRspDesc call made through a
	 * base-type reference still lands here.
	 */
	String rspCd;
	String rspDesc;

	public GetEmailResponseEntity() {
		super();
	}

	public GetEmailResponseEntity(String email, String emailStatus,
			String rspCd, String rspDesc) {
		super();
		this.email = email;
		this.emailStatus = emailStatus;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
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
