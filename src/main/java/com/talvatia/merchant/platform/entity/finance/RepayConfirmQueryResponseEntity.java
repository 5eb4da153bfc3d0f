/*
 * Wraps an early repayment query reply around a list of RepayConfirmQueryEntity bills, with
 * top-level codes and a maturity total beside them. Both the wrapper and each record carry their
 * own repayMaturityTotal, rspCd and rspDesc fields, and nothing here keeps them in step.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 提前还款 查询 时返回的实体
 *	
 */
public class RepayConfirmQueryResponseEntity extends FyBaseJsonDataInteractEntity {

	String rspPrerefundCd; // 提前还款状态码
	
	List<RepayConfirmQueryEntity> records;

	String repayMaturityTotal; // 到期贷款金额
	
	String rspCd;
	
	String rspDesc;
	
	public RepayConfirmQueryResponseEntity() {
	}

	/**
	 * The constructor stores the records list by reference and sets every field; the no-argument
	 * constructor leaves all of them null, records included.
	 */
	public RepayConfirmQueryResponseEntity(String rspPrerefundCd, List<RepayConfirmQueryEntity> records,
			String repayMaturityTotal, String rspCd, String rspDesc) {
		super();
		this.rspPrerefundCd = rspPrerefundCd;
		this.records = records;
		this.repayMaturityTotal = repayMaturityTotal;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}

	public List<RepayConfirmQueryEntity> getRecords() {
		return records;
	}

	public String getRepayMaturityTotal() {
		return repayMaturityTotal;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getRspPrerefundCd() {
		return rspPrerefundCd;
	}

	public void setRecords(List<RepayConfirmQueryEntity> records) {
		this.records = records;
	}

	public void setRepayMaturityTotal(String repayMaturityTotal) {
		this.repayMaturityTotal = repayMaturityTotal;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setRspPrerefundCd(String rspPrerefundCd) {
		this.rspPrerefundCd = rspPrerefundCd;
	}

}
