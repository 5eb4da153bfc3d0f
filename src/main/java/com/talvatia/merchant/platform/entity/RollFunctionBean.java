/*
 * Serializable description of one function entry holding code, name, state, type and pmt strings.
 * Its toString returns only the name, so wherever the object is turned into text it shows that
 * name. RollPermissionEntity carries a list of these.
 */
package com.talvatia.merchant.platform.entity;

import java.io.Serializable;

public class RollFunctionBean implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable after the class changes; altering it
	 * makes reading previously serialized objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2533860823561579193L;
	/**
	 * 功能码
	 */
	private String fCd;
	/**
	 * 功能名称
	 */
	private String fNm;
	/**
	 * 状态
	 */
	private String st;
	/**
	 * 功能类型
	 */
	private String type;
	private String pmt;

	public RollFunctionBean() {
		super();
	}

	public RollFunctionBean(String fCd, String fNm, String st, String type, String pmt) {
		super();
		this.fCd = fCd;
		this.fNm = fNm;
		this.st = st;
		this.type = type;
		this.pmt = pmt;
	}

	public String getPmt() {
		return pmt;
	}

	public String getSt() {
		return st;
	}

	public String getType() {
		return type;
	}

	public String getfCd() {
		return fCd;
	}

	public String getfNm() {
		return fNm;
	}

	public void setPmt(String pmt) {
		this.pmt = pmt;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setfCd(String fCd) {
		this.fCd = fCd;
	}

	public void setfNm(String fNm) {
		this.fNm = fNm;
	}

	@Override
	public String toString() {
		return fNm;
	}

}
