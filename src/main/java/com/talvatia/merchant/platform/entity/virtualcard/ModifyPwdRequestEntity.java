/*
 * Request bundling a card number with an old and a new password string, plus the shared base
 * request fields.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class ModifyPwdRequestEntity extends VirtualCardBaseRequestEntity {
	
	private String cardNo;
	
	/**
	 * Stored as given, with nothing here comparing it to oldPwd.
	 */
	private String newPwd;
	
	private String oldPwd;

	public String getCardNo() {
		return cardNo;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
	
	
}
