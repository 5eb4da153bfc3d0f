/*
 * Response holder for the merchant-info update, keeping its own code and description fields behind
 * overrides of the base class accessors.
 */
package com.talvatia.merchant.platform.entity;

public class MerchantInfoSetResponseEntity extends
		FyBaseJsonDataInteractEntity {
	private String rspCd;
	private String rspDesc;

	public MerchantInfoSetResponseEntity() {

	}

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
