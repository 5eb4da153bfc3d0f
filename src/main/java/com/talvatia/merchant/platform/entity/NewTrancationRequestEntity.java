/*
 * Query holder of twelve string fields: user, merchant, terminal, mobile, type and state filters,
 * a start and end date, a cursor, paging values and an order number. They are filled by the full
 * constructor or by the setters.
 */
package com.talvatia.merchant.platform.entity;

public class NewTrancationRequestEntity {

	/**
	 * No defaults, so any filter that is not supplied remains null.
	 */
	String userCd;
	String mchntCd;
	String termId;
	String mobile;
	String txnTp;
	String txnSt;
	String startDt;
	String endDt;
	String cursorCd;
	/**
	 * pageSize and curPage are held as strings, so no numeric range is checked here.
	 */
	String pageSize;
	String curPage;
	String fyOrderNo;

	public NewTrancationRequestEntity(){
	}

	/**
	 * Twelve String parameters in a fixed order: userCd, mchntCd, termId, mobile, txnTp, txnSt,
	 * startDt, endDt, cursorCd, pageSize, curPage, fyOrderNo. A swapped pair still compiles.
	 */
	public NewTrancationRequestEntity(String userCd, String mchntCd, String termId, String mobile,
			String txnTp, String txnSt, String startDt, String endDt, String cursorCd,
			String pageSize, String curPage, String fyOrderNo) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.termId = termId;
		this.mobile = mobile;
		this.txnTp = txnTp;
		this.txnSt = txnSt;
		this.startDt = startDt;
		this.endDt = endDt;
		this.cursorCd = cursorCd;
		this.pageSize = pageSize;
		this.curPage = curPage;
		this.fyOrderNo = fyOrderNo;
	}

	public String getCurPage() {
		return curPage;
	}

	public String getCursorCd() {
		return cursorCd;
	}

	public String getEndDt() {
		return endDt;
	}

	public String getFyOrderNo() {
		return fyOrderNo;
	}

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

	public String getTermId() {
		return termId;
	}

	public String getTxnSt() {
		return txnSt;
	}

	public String getTxnTp() {
		return txnTp;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setCursorCd(String cursorCd) {
		this.cursorCd = cursorCd;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	public void setFyOrderNo(String fyOrderNo) {
		this.fyOrderNo = fyOrderNo;
	}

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

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTxnSt(String txnSt) {
		this.txnSt = txnSt;
	}

	public void setTxnTp(String txnTp) {
		this.txnTp = txnTp;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
