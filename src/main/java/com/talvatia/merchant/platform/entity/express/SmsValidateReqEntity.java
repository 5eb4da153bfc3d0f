/*
 * Holds a user number, a user type and a phone number for an SMS validation request. Values are
 * set by the three-argument constructor or by the setters after the empty one.
 */
package com.talvatia.merchant.platform.entity.express;

public class SmsValidateReqEntity {
	/**
	 * TYPE_MERC is a userType value that callers can pass to the constructor.
	 */
	public static String TYPE_MERC = "1";

	private String userCd;// 用户号
	private String userType;// 用户类型
	private String phoneNo;// 手机号

	public SmsValidateReqEntity() {

	}

	public SmsValidateReqEntity(String userCd, String userType, String phoneNo) {
		this.userCd = userCd;
		this.userType = userType;
		this.phoneNo = phoneNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserType() {
		return userType;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
