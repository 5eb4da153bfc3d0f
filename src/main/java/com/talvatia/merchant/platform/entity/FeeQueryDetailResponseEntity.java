/*
 * Fee detail query response: a code and description, totals and paging fields, and a list of
 * FeeQueryDetailBean records. The inherited read fills it either from JSON or, through the String
 * setters only, from XML tags.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

public class FeeQueryDetailResponseEntity extends FyBaseJsonDataInteractEntity {

	/** 响应码 */
	String rspCd;
	/** 响应描述 */
	String rspDesc;
	
	/**
	 * Total keeps its capital T as a field name. The XML fallback reaches setTotal for a tag named
	 * total or Total, because setStringField upper-cases only the first letter.
	 */
	String Total;
	String accSum;
	/** 当前页码 */
	String ctPage;
	/** 手续费合计 */
	String factorageSum;
	/** 总页数 */
	String pageTotal;
	/** 明细列表 */
	List<FeeQueryDetailBean> records;
	
	public FeeQueryDetailResponseEntity() {
	}
	
	public String getAccSum() {
		return accSum;
	}

	public String getCtPage() {
		return ctPage;
	}

	public String getFactorageSum() {
		return factorageSum;
	}

	public String getPageTotal() {
		return pageTotal;
	}

	/**
	 * records can come only from JSON mapping. The XML fallback looks for setters taking a String,
	 * so a records tag finds no matching setRecords and is only logged.
	 */
	public List<FeeQueryDetailBean> getRecords() {
		return records;
	}

	/** 明细列表的元素类型 */
	public Class<FeeQueryDetailBean> getRecordsGenericClazz() {
		// The list object itself gives no element class at runtime, so the element type is handed
		// out here as a Class value.
		return FeeQueryDetailBean.class;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getTotal() {
		return Total;
	}

	public void setAccSum(String accSum) {
		this.accSum = accSum;
	}

	public void setCtPage(String ctPage) {
		this.ctPage = ctPage;
	}

	public void setFactorageSum(String factorageSum) {
		this.factorageSum = factorageSum;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}

	public void setRecords(List<FeeQueryDetailBean> records) {
		this.records = records;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setTotal(String total) {
		Total = total;
	}

}
