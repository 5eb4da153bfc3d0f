/*
 * Holds a response code and its description as two package-access strings with plain getters and
 * setters.
 */
package com.talvatia.merchant.platform.entity;

public class BaseEntity {
	String rspCd;
	String rspDesc;

	public String getRspCd() {
		return rspCd;
	}

	public String getRspDesc() {
		return rspDesc;
	}

	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
}
