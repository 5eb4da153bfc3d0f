/*
 * Overrides the rspCd and rspDesc accessors so they read and write the two fields declared in this
 * class, and carries nothing else.
 */
package com.talvatia.merchant.platform.entity;

public class CheckIdStatueResponse extends FyBaseJsonDataInteractEntity {


	String rspCd;
	String rspDesc;
	@Override
	public String getRspCd() {
		return rspCd;
	}
	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}
	@Override
	public String getRspDesc() {
		return rspDesc;
	}
	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
	
}
