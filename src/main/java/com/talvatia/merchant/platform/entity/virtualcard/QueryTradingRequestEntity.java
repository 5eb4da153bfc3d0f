/*
 * Paged trade query over a date range. It carries cardNo and mobile, startDt and endDt, a tranTp,
 * currPage and pageSize, plus its own mchntCd. All fields are plain strings and none is validated
 * here.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class QueryTradingRequestEntity extends VirtualCardBaseRequestEntity{
	private String cardNo;
	
	private String currPage;
	
	/**
	 * Nothing here checks its order against startDt, so a range whose endDt comes before startDt
	 * is stored as given.
	 */
	private String endDt;
	
	private String mchntCd;
	
	private String mobile;
	
	private String pageSize;
	
	private String startDt;
	
	private String tranTp;
	

	public String getCardNo() {
		return cardNo;
	}

	public String getCurrPage() {
		return currPage;
	}

	public String getEndDt() {
		return endDt;
	}

	/**
	 * Overrides the base accessor, so this field, not the base one, holds the merchant code.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getStartDt() {
		return startDt;
	}

	public String getTranTp() {
		return tranTp;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCurrPage(String currPage) {
		this.currPage = currPage;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public void setTranTp(String tranTp) {
		this.tranTp = tranTp;
	}
	
	
}
