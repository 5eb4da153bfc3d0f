/*
 * Holds five String values for one transaction entry, all set together by the only constructor and
 * then read or replaced through plain accessors.
 */
package com.talvatia.bluetooth.entity;

public class ChangeStateElement {

	private String busiCd = "";
	private String traceNo = "";
	private String txnSsn = "";
	private String amt = "";
	private String fyOrderNo = "";

	/**
	 * Every field is assigned here, so the empty-string defaults never survive construction, and a
	 * null argument leaves that field null. There is no no-argument constructor.
	 */
	public ChangeStateElement(String busiCd, String traceNo, String txnSsn,
			String amt, String fyOrderNo) {
		this.busiCd = busiCd;
		this.traceNo = traceNo;
		this.txnSsn = txnSsn;
		this.amt = amt;
		this.fyOrderNo = fyOrderNo;
	}

	public String getAmt() {
		return amt;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getFyOrderNo() {
		return fyOrderNo;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setFyOrderNo(String fyOrderNo) {
		this.fyOrderNo = fyOrderNo;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

}
