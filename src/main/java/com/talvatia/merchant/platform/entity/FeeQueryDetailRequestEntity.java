/*
 * Holds the paging query for fee detail records: an institution code, a settlement date, card
 * number and terminal id, plus the page to ask for and the page size, all as strings.
 * plusRequestPage moves the page number forward in place, so one object can be reused for each
 * next page.
 */
package com.talvatia.merchant.platform.entity;

public class FeeQueryDetailRequestEntity {

	/** 机构号 */
	String insCd;
	/** 结算日期 */
	String settelDt;
	/** 卡号 */
	String cardNo;
	/** 终端号 */
	String termId;
	/** 请求页数 */
	String nextPage;
	/** 每页笔数 */
	String pageSize;

	public FeeQueryDetailRequestEntity() {
		
	}
	
	public FeeQueryDetailRequestEntity(String insCd, String settelDt, String cardNo, String termId, String nextPage,
			String pageSize) {
		this.insCd = insCd;
		this.settelDt = settelDt;
		this.cardNo = cardNo;
		this.termId = termId;
		this.nextPage = nextPage;
		this.pageSize = pageSize;
	}
	
	public String getCardNo() {
		return cardNo;
	}

	public String getInsCd() {
		return insCd;
	}

	public String getNextPage() {
		return nextPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getSettelDt() {
		return settelDt;
	}

	public String getTermId() {
		return termId;
	}

	/**
	 * Parses nextPage, adds one and stores the result as a string, so "3" becomes "4". If nextPage
	 * is null or not an integer, the parse throws, request stays 0 and nextPage becomes "0".
	 * "2147483647" wraps to "-2147483648".
	 */
	public void plusRequestPage() {
		
		int request = 0;
		try {
			request = Integer.parseInt(nextPage);
			request += 1;
		} catch (Exception e) {
		}
		
		nextPage = request + "";
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setInsCd(String insCd) {
		this.insCd = insCd;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setSettelDt(String settelDt) {
		this.settelDt = settelDt;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

}
