/*
 * Response entity that keeps rspCd and rspDesc in its own fields. Because the accessors are
 * overridden, callers typed as OtoBaseResponseEntity read and write these fields.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

/**
 * 核销券码
 *
 */
public class Busi100019RespEntity extends OtoBaseResponseEntity {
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
