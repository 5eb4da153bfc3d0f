/*
 * Pairs an amount with a mobile number as one bill entry, both kept as Strings.
 */
package com.talvatia.bluetooth.entity;

import com.talvatia.bluetooth.util.ObjectJsonMapper;

/**
 * 账单元素
 */
public class ConsumptionCollectionsElement {

	private String amt = "";
	private String mobile = "";

	/**
	 * Leaves both fields at the empty string rather than null.
	 */
	public ConsumptionCollectionsElement() {

	}

	public ConsumptionCollectionsElement(String amt, String mobile) {
		this.amt = amt;
		this.mobile = mobile;
	}

	public String getAmt() {
		return amt;
	}

	public String getMobile() {
		return mobile;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Prints the simple class name in brackets, then the JSON form from ObjectJsonMapper.
	 */
	@Override
	public String toString() {
		return "[" + this.getClass().getSimpleName() + "]" + ObjectJsonMapper.toJson(this);
	}
}
