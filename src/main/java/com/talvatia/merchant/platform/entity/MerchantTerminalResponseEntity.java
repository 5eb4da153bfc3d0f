/*
 * Response holder with a code, a description and a list of MerchantTerminalBean records. The list
 * stays null until setRecords is called.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

public class MerchantTerminalResponseEntity extends FyBaseJsonDataInteractEntity{
	
	String rspCd;
	
	String rspDesc;
	
	List<MerchantTerminalBean> records;
	
	
	public MerchantTerminalResponseEntity() {

	}

	public List<MerchantTerminalBean> getRecords() {
		return records;
	}

	/**
	 * Returns the element class of records, which the list cannot report at runtime because
	 * generic types are erased.
	 */
	public Class<MerchantTerminalBean> getRecordsGenericClazz() {
		return MerchantTerminalBean.class;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setRecords(List<MerchantTerminalBean> records) {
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
}
