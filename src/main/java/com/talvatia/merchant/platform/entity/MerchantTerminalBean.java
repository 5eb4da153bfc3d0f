/*
 * Plain pair of a terminal id and a flag string. Both default to "", so the getters return
 * non-null unless null is set explicitly.
 */
package com.talvatia.merchant.platform.entity;

public class MerchantTerminalBean {
	
	
	String termId = "";
	String flag = "";
	
	public  MerchantTerminalBean(){
		
	}
	
	public MerchantTerminalBean(String termId, String flag) {
		super();
		this.termId = termId;
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public String getTermId() {
		return termId;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}
}
