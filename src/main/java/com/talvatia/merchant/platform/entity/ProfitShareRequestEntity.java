/*
 * Carries the two query values for a profit-share request, set either together through the
 * two-argument constructor or one by one through setters after the empty constructor.
 */
package com.talvatia.merchant.platform.entity;

public class ProfitShareRequestEntity {
	String insCd;
	String settleDt;
	
	public ProfitShareRequestEntity() {
		super();
	}

	public ProfitShareRequestEntity(String insCd, String settleDt) {
		super();
		this.insCd = insCd;
		this.settleDt = settleDt;
	}

	public String getInsCd() {
		return insCd;
	}

	public String getSettleDt() {
		return settleDt;
	}

	public void setInsCd(String insCd) {
		this.insCd = insCd;
	}

	public void setSettleDt(String settleDt) {
		this.settleDt = settleDt;
	}

}
