/*
 * Response with only a code and a description, held in private fields behind overrides of the base
 * class accessors.
 */
package com.talvatia.merchant.platform.entity;

public class SalesSlipUploadResponseEntity extends FyBaseJsonDataInteractEntity{

	private String rspCd;
	private String rspDesc;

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
