/*
 * Carries a merchant code for a request and extends the base interaction type. Unlike the response
 * classes here, it does not override the rspCd or rspDesc accessors. The one-argument constructor
 * stores mchntCd; the no-arg one leaves it null.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetCdtCerftnRequestEntity extends FyBaseJsonDataInteractEntity {
	String mchntCd;

	public GetCdtCerftnRequestEntity() {
		super();
	}

	public GetCdtCerftnRequestEntity(String mchntCd) {
		super();
		this.mchntCd = mchntCd;
	}

	public GetCdtCerftnRequestEntity(String mchntCd, String srcPhone,
			String verifyPhone) {
		super();
		this.mchntCd = mchntCd;

	}

	public String getMchntCd() {
		return mchntCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

}
