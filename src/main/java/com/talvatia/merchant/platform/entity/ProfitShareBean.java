/*
 * Plain holder for one row of a profit-share summary: a business code, two names, and amount, fee
 * and count totals. All values are kept as strings exactly as set, with no parsing or arithmetic,
 * and ProfitShareResponseEntity carries a list of these.
 */
package com.talvatia.merchant.platform.entity;

public class ProfitShareBean {
	String busiCd;
	String busiName;
	String businessName;
	String sumAmt;
	String sumFee;
	String sumNum;
	public String getBusiCd() {
		return busiCd;
	}
	public String getBusiName() {
		return busiName;
	}
	public String getBusinessName() {
		return businessName;
	}
	public String getSumAmt() {
		return sumAmt;
	}
	public String getSumFee() {
		return sumFee;
	}
	public String getSumNum() {
		return sumNum;
	}
	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}
	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public void setSumAmt(String sumAmt) {
		this.sumAmt = sumAmt;
	}
	public void setSumFee(String sumFee) {
		this.sumFee = sumFee;
	}
	public void setSumNum(String sumNum) {
		this.sumNum = sumNum;
	}
	
}
