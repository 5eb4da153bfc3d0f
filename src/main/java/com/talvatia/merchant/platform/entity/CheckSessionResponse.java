/*
 * Session-check response that keeps rspCd and rspDesc in its own fields through overridden
 * accessors and adds a userName string. All three fields start null.
 */
package com.talvatia.merchant.platform.entity;

public class CheckSessionResponse extends FyBaseJsonDataInteractEntity {


	String rspCd;
	String rspDesc;
	String userName;
	@Override
	public String getRspCd() {
		return rspCd;
	}
	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}
	@Override
	public String getRspDesc() {
		return rspDesc;
	}
	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
