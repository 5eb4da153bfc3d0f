/*
 * Holds the reply to a repayment as three Strings: a response code, its description and traceNo.
 * rspCd and rspDesc override the base type's accessors so they use this class's fields.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class FinanceRepayResponse extends FyBaseJsonDataInteractEntity {
	String rspCd;
	String rspDesc;
	String traceNo;

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getTraceNo() {
		return traceNo;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

}
