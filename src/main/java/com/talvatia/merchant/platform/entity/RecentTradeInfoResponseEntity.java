/*
 * Response carrying three sum values, jtSum, qtSum and ztSum, beside the code and description that
 * override the base class accessors. The sums stay strings as received, so callers must parse them
 * before any arithmetic and must handle null when a field was never set.
 */
package com.talvatia.merchant.platform.entity;

public class RecentTradeInfoResponseEntity extends FyBaseJsonDataInteractEntity {

	private String jtSum;
	private String qtSum;
	private String rspCd;
	private String rspDesc;
	private String ztSum;

	public String getJtSum() {
		return jtSum;
	}

	public String getQtSum() {
		return qtSum;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getZtSum() {
		return ztSum;
	}

	public void setJtSum(String jtSum) {
		this.jtSum = jtSum;
	}

	public void setQtSum(String qtSum) {
		this.qtSum = qtSum;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setZtSum(String ztSum) {
		this.ztSum = ztSum;
	}

}
