/*
 * Holds the query for funds-arrival records: userCd, insCd, a start and end date, a page size and
 * the page to request. plusRequestPage moves nextPage forward by one, so the same object can be
 * reused to fetch the following page.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 到账信息请求参数
 */
public class CashArriveRequestEntity {
	String userCd;
	String insCd;
	String startDt;
	String endDt;// 到账时间

	String pageSize;// 每页最大结果数
	String nextPage;// 账单请求页

	public CashArriveRequestEntity() {
	}

	/**
	 * The argument order differs from the field order, and all six arguments are strings, so the
	 * compiler cannot catch a swap.
	 */
	public CashArriveRequestEntity(String insCd, String startDt, String endDt,
	        String userCd, String nextPage, String pageSize) {
		this.insCd = insCd;
		this.startDt = startDt;
		this.endDt = endDt;
		this.userCd = userCd;
		this.nextPage = nextPage;
		this.pageSize = pageSize;
	}

	public String getEndDt() {
		return endDt;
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

	public String getStartDt() {
		return startDt;
	}

	public String getUserCd() {
		return userCd;
	}

	/**
	 * Parses nextPage and adds one, so "3" becomes "4". If parsing fails, as it does for null or
	 * "abc", crtPageInt stays 0 and nextPage becomes "0". "2147483647" wraps to "-2147483648".
	 */
	public void plusRequestPage() {
		int crtPageInt=0;
		try {
			crtPageInt=Integer.parseInt(nextPage);
			crtPageInt+=1;
        } catch (Exception e) {
	        // 页码无法解析时回到 0
        }
		nextPage=""+crtPageInt;
	}
	public void setEndDt(String endDt) {
		this.endDt = endDt;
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

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
