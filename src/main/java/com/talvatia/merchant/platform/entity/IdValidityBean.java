package com.talvatia.merchant.platform.entity;

/**
 * Request of the immediate-arrival ID check (selfServiceLicense.action): the ID number typed in.
 */
public class IdValidityBean {

	private String idNo;

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
}
