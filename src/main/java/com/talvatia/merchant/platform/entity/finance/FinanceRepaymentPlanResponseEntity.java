/*
 * Holds the reply to a repayment-plan query. It has summary Strings for the whole plan, a response
 * code and description, and records, a list of FinanceRepaymentPlanEntity with one entry per
 * period. It extends the base interaction type and overrides its rspCd and rspDesc accessors to
 * use the fields declared here.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class FinanceRepaymentPlanResponseEntity extends FyBaseJsonDataInteractEntity {
	//请求日期
	String nowDate;
	//最近一期到期日
	String latelyExpireDt;
	//应还总金额
	String repayTotalAmt;
	//当期应还金额
	String repayCurrentAmt;
	//总期数
	String totalPeriods;
	
	String rspCd;
	String rspDesc;
	/**
	 * records stays null after the no-arg constructor until setRecords is called, so callers
	 * iterating it must check for null.
	 */
	List<FinanceRepaymentPlanEntity> records;
	
	
	public FinanceRepaymentPlanResponseEntity() {
		super();
	}

	public FinanceRepaymentPlanResponseEntity(String nowDate,
			String latelyExpireDt, String repayTotalAmt,
			String repayCurrentAmt, String totalPeriods, String rspCd,
			String rspDesc, List<FinanceRepaymentPlanEntity> records) {
		super();
		this.nowDate = nowDate;
		this.latelyExpireDt = latelyExpireDt;
		this.repayTotalAmt = repayTotalAmt;
		this.repayCurrentAmt = repayCurrentAmt;
		this.totalPeriods = totalPeriods;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
		// Stores the caller's list reference without copying it. getRecords returns that same
		// reference, so later changes to the list show through it.
		this.records = records;
	}

	public String getLatelyExpireDt() {
		return latelyExpireDt;
	}

	public String getNowDate() {
		return nowDate;
	}

	public List<FinanceRepaymentPlanEntity> getRecords() {
		return records;
	}

	public String getRepayCurrentAmt() {
		return repayCurrentAmt;
	}

	public String getRepayTotalAmt() {
		return repayTotalAmt;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getTotalPeriods() {
		return totalPeriods;
	}

	public void setLatelyExpireDt(String latelyExpireDt) {
		this.latelyExpireDt = latelyExpireDt;
	}

	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}

	public void setRecords(List<FinanceRepaymentPlanEntity> records) {
		this.records = records;
	}

	public void setRepayCurrentAmt(String repayCurrentAmt) {
		this.repayCurrentAmt = repayCurrentAmt;
	}

	public void setRepayTotalAmt(String repayTotalAmt) {
		this.repayTotalAmt = repayTotalAmt;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setTotalPeriods(String totalPeriods) {
		this.totalPeriods = totalPeriods;
	}
	
}
