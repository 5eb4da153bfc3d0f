/*
 * A function item with a text description and three boolean status flags: certified, passed and
 * not passed.
 */
package com.talvatia.merchant.platform.entity;

public class FinanceFunctionItem extends FunctionItem {

	private boolean isCertified = false;
	private boolean isPass = false;
	private boolean isNotPass = false;
	//描述信息
	private String dscb;
	

	public FinanceFunctionItem() {
	}
	
	/**
	 * All three flags start false. Nothing here keeps isPass and isNotPass from both being set to
	 * true.
	 */
	public FinanceFunctionItem(String dscb) {
		super();
		this.dscb = dscb;
	}

	public String getDscb() {
		return dscb;
	}
	
	public boolean getIsCertified() {
		return isCertified;
	}
	
	public boolean getIsNotPass() {
		return isNotPass;
	}
	
	public boolean getIsPass() {
		return isPass;
	}

	public void setDscb(String dscb) {
		this.dscb = dscb;
	}
	

	public void setIsCertified(boolean isCertified) {
		this.isCertified = isCertified;
	}
	
	public void setIsNotPass(boolean isNotPass) {
		this.isNotPass = isNotPass;
	}
	
	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}
}
