/*
 * Paged request for one card's trades, made of cardNo, currPage and pageSize, with its own
 * mchntCd.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class QueryTodayTradingRequestEntity extends VirtualCardBaseRequestEntity {
	private String cardNo;
	
	/**
	 * Page number and page size are strings, so no range check happens here, and values such as
	 * "1" and "20" pass through untouched.
	 */
	private String currPage;
	
	private String mchntCd;
	
	private String pageSize;

	public String getCardNo() {
		return cardNo;
	}

	public String getCurrPage() {
		return currPage;
	}

	/**
	 * Returns this class's field, not the base one.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCurrPage(String currPage) {
		this.currPage = currPage;
	}

	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	
	
}
