/*
 * Record for one proof list entry, made of strings for credit_no, audit_st, txn_amt, card_no,
 * fail_reason, user_nm, settle_dt and trace_no, plus a boolean isOpen flag. Amounts and dates stay
 * as strings, so any parsing or formatting is left to the caller.
 */
package com.talvatia.merchant.platform.entity.slip;

public class ProofInfo {
	private String credit_no;
	private String audit_st;//订单状态
	private String txn_amt;//交易金额
	private String card_no;
	private String fail_reason;//失败原因
	private String user_nm;

	private String settle_dt;//订单时间
	private String trace_no;
	
	/**
	 * Starts false and changes only through setOpen. Following the JavaBean boolean convention,
	 * the getter is isOpen and the setter is setOpen, so the property name is open, not isOpen.
	 */
	private boolean isOpen;
	
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getAudit_st() {
		return audit_st;
	}
	public String getCard_no() {
		return card_no;
	}
	public String getCredit_no() {
		return credit_no;
	}
	public String getFail_reason() {
		return fail_reason;
	}
	public String getSettle_dt() {
		return settle_dt;
	}
	public String getTrace_no() {
		return trace_no;
	}
	public String getTxn_amt() {
		return txn_amt;
	}
	public String getUser_nm() {
		return user_nm;
	}
	public void setAudit_st(String audit_st) {
		this.audit_st = audit_st;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public void setCredit_no(String credit_no) {
		this.credit_no = credit_no;
	}
	public void setFail_reason(String fail_reason) {
		this.fail_reason = fail_reason;
	}
	public void setSettle_dt(String settle_dt) {
		this.settle_dt = settle_dt;
	}
	public void setTrace_no(String trace_no) {
		this.trace_no = trace_no;
	}
	public void setTxn_amt(String txn_amt) {
		this.txn_amt = txn_amt;
	}
	public void setUser_nm(String user_nm) {
		this.user_nm = user_nm;
	}
}
