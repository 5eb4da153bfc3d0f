/*
 * Holds the reply's response code and description; the overrides route base-type calls to this
 * class's own rspCd and rspDesc fields.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class VerifyEmailResponseEntity extends FyBaseJsonDataInteractEntity {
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
