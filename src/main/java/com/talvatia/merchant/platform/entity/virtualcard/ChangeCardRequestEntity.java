/*
 * Request body that extends VirtualCardBaseRequestEntity with the old card number, a reason and a
 * pwd, all strings passed through unchanged. ChangeCardResponseEntity returns the replacement as
 * newCard.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class ChangeCardRequestEntity extends VirtualCardBaseRequestEntity{
	private String oldCard;
	private String reason;
	private String pwd;
	
	public String getOldCard() {
		return oldCard;
	}
	public String getPwd() {
		return pwd;
	}
	public String getReason() {
		return reason;
	}
	public void setOldCard(String oldCard) {
		this.oldCard = oldCard;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
}
