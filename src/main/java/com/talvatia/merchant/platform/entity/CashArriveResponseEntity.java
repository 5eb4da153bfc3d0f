/*
 * Holds one page of funds-arrival results: response code and description, total count, page count,
 * sum, this page's count and the CashArriverBean records. Counts and sums are kept as strings, and
 * nothing here parses them.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

/**
 * 到账信息返回结果
 */
public class CashArriveResponseEntity extends FyBaseJsonDataInteractEntity{
	String rspCd;
    String rspDesc;
    /**
     * The field is named Total with a capital T, while its accessors are getTotal and setTotal.
     */
    String Total;//到账总笔数
    String ctPage;//结果总页数
    String accSum;//交易合计
    String pageTotal;//本页总笔数
    List<CashArriverBean> records;
	public CashArriveResponseEntity() {
	}
	public String getAccSum() {
    	return accSum;
    }
	public String getCtPage() {
    	return ctPage;
    }
	public String getPageTotal() {
    	return pageTotal;
    }
	
	public List<CashArriverBean> getRecords() {
    	return records;
    }
		/**
		 * Reports CashArriverBean as the element type of records, since the List's type argument
		 * is erased at runtime.
		 */
		public Class getRecordsGenericClazz()
	    {
		    return CashArriverBean.class;
	    }
	
	public String getRspCd() {
    	return rspCd;
    }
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
	public void setPageTotal(String pageTotal) {
    	this.pageTotal = pageTotal;
    }
	public void setRecords(List<CashArriverBean> records) {
    	this.records = records;
    }
	public void setRspCd(String rspCd) {
    	this.rspCd = rspCd;
    }
	public void setRspDesc(String rspDesc) {
    	this.rspDesc = rspDesc;
    }
	public void setTotal(String total) {
    	Total = total;
    }
}
