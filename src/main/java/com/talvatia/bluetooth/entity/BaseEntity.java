/*
 * Carries the response code and description shared by the JSON entities; their public String
 * setters let the reflective XML parsing fill them.
 */
package com.talvatia.bluetooth.entity;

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
