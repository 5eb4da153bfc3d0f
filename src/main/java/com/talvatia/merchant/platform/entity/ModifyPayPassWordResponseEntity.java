/*
 * Response holder that keeps its own code and description fields behind overrides of the base
 * class accessors, relying on the implicit constructor.
 */
package com.talvatia.merchant.platform.entity;

public class ModifyPayPassWordResponseEntity extends FyBaseJsonDataInteractEntity {
	
	String rspCd;
	String rspDesc;
	
	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
}
