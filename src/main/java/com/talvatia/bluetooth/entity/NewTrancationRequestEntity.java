/*
 * Holds the query values for a transaction list: user, merchant and terminal, the type and state
 * filters, a date range, and a cursor with a page size for paging. All ten are Strings, so a page
 * size is set as "20", not 20.
 */
package com.talvatia.bluetooth.entity;

/**
 * It is neither a BaseEntity nor a DataInteract, so it only carries values and does no parsing of
 * its own.
 */
public class NewTrancationRequestEntity {

	String userCd; // 用户编号
	String mchntCd; // 商户号
	String termId; // 终端号
	String mobile; // 手机
	String txnTp; // 交易类型
	String txnSt; // 交易状态
	String startDt; // 起始日期
	String endDt; // 结尾日期
	String cursorCd; // 游标编号
	String pageSize; // 一次查询记录数
	
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public NewTrancationRequestEntity() {
		super();
	}

	/**
	 * Arguments follow the field order. Since all are Strings, swapping two, such as startDt and
	 * endDt, still compiles and goes unnoticed here.
	 */
	public NewTrancationRequestEntity(String userCd, String mchntCd,
			String termId, String mobile, String txnTp, String txnSt,
			String startDt, String endDt, String cursorCd, String pageSize) {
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
	}

	public String getCursorCd() {
		return cursorCd;
	}

	public String getEndDt() {
		return endDt;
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

	public void setCursorCd(String cursorCd) {
		this.cursorCd = cursorCd;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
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
