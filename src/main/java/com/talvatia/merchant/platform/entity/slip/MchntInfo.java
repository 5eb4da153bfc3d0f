/*
 * Plain holder for two strings, mchnt_nm and ins_st, stored and returned exactly as set and null
 * until their setters run.
 */
package com.talvatia.merchant.platform.entity.slip;

public class MchntInfo {
	private String mchnt_nm;
	private String ins_st;
	
	public String getIns_st() {
		return ins_st;
	}
	public String getMchnt_nm() {
		return mchnt_nm;
	}
	public void setIns_st(String ins_st) {
		this.ins_st = ins_st;
	}
	public void setMchnt_nm(String mchnt_nm) {
		this.mchnt_nm = mchnt_nm;
	}
}
