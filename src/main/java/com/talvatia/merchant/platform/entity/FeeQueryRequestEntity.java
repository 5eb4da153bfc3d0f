/*
 * Holds the three string parameters of a fee query: an institution code and a start and end date.
 * Nothing checks the format or order of the dates.
 */
package com.talvatia.merchant.platform.entity;

public class FeeQueryRequestEntity {

	/** 机构号 */
	String insCd;
	/** 开始日期 */
	String startDt;
	/** 结束日期 */
	String endDt;
	
	public FeeQueryRequestEntity() { }

	/**
	 * super() is the Object constructor here, so the call only stores the three values as given,
	 * nulls included.
	 */
	public FeeQueryRequestEntity(String insCd, String startDt, String endDt) {
		super();
		this.insCd = insCd;
		this.startDt = startDt;
		this.endDt = endDt;
	}

	public String getEndDt() {
		return endDt;
	}

	public String getInsCd() {
		return insCd;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	public void setInsCd(String insCd) {
		this.insCd = insCd;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

}
