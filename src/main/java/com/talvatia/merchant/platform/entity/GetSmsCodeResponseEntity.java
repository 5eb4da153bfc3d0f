/*
 * Carries only rspCd and rspDesc, held in its own fields and reached through overrides of the
 * FyBaseJsonDataInteractEntity accessors.
 */
package com.talvatia.merchant.platform.entity;

public class GetSmsCodeResponseEntity extends FyBaseJsonDataInteractEntity {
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
		this.rspDesc=rspDesc;
	}

	
}
