/*
 * Extends FyBaseJsonDataInteractEntity with two string values, ip and txnSsn, each with a plain
 * getter and setter.
 */
package com.talvatia.merchant.platform.entity;

public class GetSrcSSNResult extends FyBaseJsonDataInteractEntity{
	
	private String ip;
	private String txnSsn;

	public String getIp() {
		return ip;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}
	
	
}
