package com.talvatia.merchant.platform.entity;

import java.util.List;

/**
 * Response of a fee query: a response code, its description and a list of FeeQueryBean records,
 * filled by the inherited read.
 */
public class FeeQueryResponseEntity extends FyBaseJsonDataInteractEntity {

	/** 响应码 */
	String rspCd;
	/** 响应描述 */
	String rspDesc;
	/** 记录列表 */
	List<FeeQueryBean> records;
	
	public FeeQueryResponseEntity() {
	}

	public List<FeeQueryBean> getRecords() {
		return records;
	}

	/** 记录列表的元素类型 */
	public Class<FeeQueryBean> getRecordsGenericClazz() {
		// The list object itself gives no element class at runtime, so the element type is
		// returned here as a Class value.
		return FeeQueryBean.class;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setRecords(List<FeeQueryBean> records) {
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
