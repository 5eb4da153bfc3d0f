/*
 * Reads a delivery price reply: the amount, a code and its own rspDesc, which replaces the base
 * class's description accessors so both get and set use this field.
 */
package com.talvatia.merchant.platform.entity.oto;

/**
 * 获取配送价格的响应实体类
 *
 */
public class SendPriceRespEntity extends OtoBaseResponseEntity {
	private String rspDesc;
	private String exprAmt;
	private String spCd;

	public String getExprAmt() {
		return exprAmt;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getSpCd() {
		return spCd;
	}

	public void setExprAmt(String exprAmt) {
		this.exprAmt = exprAmt;
	}

	@Override
	public void setRspDesc(String rspState) {
		this.rspDesc = rspState;
	}

	public void setSpCd(String spCd) {
		this.spCd = spCd;
	}

}
