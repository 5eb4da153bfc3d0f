/*
 * Carries the original password, the new password and the user code for a password change. All
 * three stay null until set.
 */
package com.talvatia.merchant.platform.entity;

public class ModifyPasswordBean {
	
	String newPwd;
	String origPwd;
	String userCd;
	public String getNewPwd() {
		return newPwd;
	}
	public String getOrigPwd() {
		return origPwd;
	}
	public String getUserCd() {
		return userCd;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public void setOrigPwd(String origPwd) {
		this.origPwd = origPwd;
	}
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
