/*
 * Holds one page of a paged query reply: a list of RepaymentQuery records plus total counts kept
 * as strings, and a response code and description whose accessors override the base type's.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 还款照片上传 查询 返回
 *	
 */
public class RepaymentQueryResponseEntity extends FyBaseJsonDataInteractEntity {

	String total; //总记录数
	String pageTotal;//总页数
	
       List<RepaymentQuery> records;

	String rspCd;
	String rspDesc;
	
	/**
	 * Only a no-argument constructor exists; total and pageTotal are stored as given and are not
	 * derived from the size of records.
	 */
	public RepaymentQueryResponseEntity() {
	}


	public String getPageTotal() {
		return pageTotal;
	}

	public List<RepaymentQuery> getRecords() {
		return records;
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
		return total;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}

	public void setRecords(List<RepaymentQuery> records) {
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
		this.total = total;
	}


}
