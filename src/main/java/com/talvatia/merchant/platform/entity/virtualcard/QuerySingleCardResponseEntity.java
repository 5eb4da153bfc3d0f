/*
 * Response describing one card: its balance and frozenAmt, status and validPreiod, and the
 * holder's realName, mobile, idTp and idNo. Every value is a String, so amounts stay unparsed and
 * any arithmetic needs a conversion by the caller.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class QuerySingleCardResponseEntity extends VirtualCardBaseResponseEntity {
	/**
	 * Kept as text, so a value such as "100.00" stays a String here.
	 */
	private String balance;
	
	private String cardNo;
	
	private String frozenAmt;
	
	private String idNo;
	
	/**
	 * A String here, while SendCardRequestEntity holds idTp as an int.
	 */
	private String idTp;
	
	private String mobile;
	
	private String realName;
	
	private String status;
	
	/**
	 * Spelled validPreiod, and the accessor names follow that spelling, so renaming the field
	 * means renaming the getter and setter too.
	 */
	private String validPreiod;

	public String getBalance() {
		return balance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getFrozenAmt() {
		return frozenAmt;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getIdTp() {
		return idTp;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRealName() {
		return realName;
	}

	public String getStatus() {
		return status;
	}

	public String getValidPreiod() {
		return validPreiod;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setFrozenAmt(String frozenAmt) {
		this.frozenAmt = frozenAmt;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setIdTp(String idTp) {
		this.idTp = idTp;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setValidPreiod(String validPreiod) {
		this.validPreiod = validPreiod;
	}

}
