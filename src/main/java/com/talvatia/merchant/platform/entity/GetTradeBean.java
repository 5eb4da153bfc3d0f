/*
 * Holds nine string values with plain accessors and no base class; each starts null and nothing is
 * validated.
 */
package com.talvatia.merchant.platform.entity;

public class GetTradeBean {
	String busiCd;
	String fasTraceNo;
	String mchntCd;
	String qryDt;
	String qrySsn;
	String qrySt;
	/**
	 * The field name is capitalized while its accessors are getTraceNo and setTraceNo, so a
	 * serializer that reads field names, such as Gson, would emit the key TraceNo.
	 */
	String TraceNo;
	String termId;
	String userCd;

	public String getBusiCd() {
		return busiCd;
	}

	public String getFasTraceNo() {
		return fasTraceNo;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getQryDt() {
		return qryDt;
	}

	public String getQrySsn() {
		return qrySsn;
	}

	public String getQrySt() {
		return qrySt;
	}

	public String getTermId() {
		return termId;
	}

	public String getTraceNo() {
		return TraceNo;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setFasTraceNo(String fasTraceNo) {
		this.fasTraceNo = fasTraceNo;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setQryDt(String qryDt) {
		this.qryDt = qryDt;
	}

	public void setQrySsn(String qrySsn) {
		this.qrySsn = qrySsn;
	}

	public void setQrySt(String qrySt) {
		this.qrySt = qrySt;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	/**
	 * Needs no this. because the parameter traceNo differs in case from the field.
	 */
	public void setTraceNo(String traceNo) {
		TraceNo = traceNo;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
