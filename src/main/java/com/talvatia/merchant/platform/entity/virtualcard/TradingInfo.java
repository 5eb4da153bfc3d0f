/*
 * Holds one trade record: card and mobile, amount and balance, type, status, name and time,
 * issuer, merchant name, operator, and several identifiers. It is the element type of the trans
 * lists in QueryTradingResponseEntity and QueryTodayTradingResponseEntity. It implements
 * Serializable, so instances can go through Java object serialization.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import java.io.Serializable;

public class TradingInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable across compatible changes such as
	 * adding a field. Changing this number makes older streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4386880672985316255L;

	/**
	 * Every field is a String, which is Serializable, so no field needs transient or custom
	 * handling.
	 */
	private String balance;
	
	private String cardNo;
	
	private String issuer;
	
	private String mchntName;

	private String mobile;
	
	private String operator;
	
	private String proofNo;
	
	private String ssn;
	
	/**
	 * The amount is text, and no parsing or scale is applied here.
	 */
	private String tranAmt;
	
	private String tranNam;
	
	private String tranSt;
	
	/**
	 * The time is held as a plain string with no format check.
	 */
	private String tranTm;
	
	private String tranTp;
	
	private String transId;

	public String getBalance() {
		return balance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getMchntName() {
		return mchntName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOperator() {
		return operator;
	}

	public String getProofNo() {
		return proofNo;
	}

	public String getSsn() {
		return ssn;
	}

	public String getTranAmt() {
		return tranAmt;
	}

	public String getTranNam() {
		return tranNam;
	}

	public String getTranSt() {
		return tranSt;
	}

	public String getTranTm() {
		return tranTm;
	}

	public String getTranTp() {
		return tranTp;
	}

	public String getTransId() {
		return transId;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setProofNo(String proofNo) {
		this.proofNo = proofNo;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}

	public void setTranNam(String tranNam) {
		this.tranNam = tranNam;
	}

	public void setTranSt(String tranSt) {
		this.tranSt = tranSt;
	}

	public void setTranTm(String tranTm) {
		this.tranTm = tranTm;
	}

	public void setTranTp(String tranTp) {
		this.tranTp = tranTp;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}
	
	
}
