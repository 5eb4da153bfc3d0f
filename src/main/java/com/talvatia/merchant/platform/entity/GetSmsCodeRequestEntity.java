package com.talvatia.merchant.platform.entity;

/**
 * 获取验证码请求参数
 */
public class GetSmsCodeRequestEntity{
	/**
	 * Unlike the other request entities here, this class does not extend
	 * FyBaseJsonDataInteractEntity. It carries only these three strings.
	 */
	String mchntCd;
	String userCd;
	String phoneNo;
	

	public GetSmsCodeRequestEntity() {
		super();
	}

	/**
	 * Parameters run user code, merchant code, phone number, which differs from the field order.
	 * All three are Strings, so the compiler cannot catch a mix-up.
	 */
	public GetSmsCodeRequestEntity(String userCd, String mchntCd,
			String phoneNo) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.phoneNo = phoneNo;
	}
	/**
	 * @Title: getMchntCd
	 * @Description: 获取商户号
	 */

	public String getMchntCd() {
		return mchntCd;
	}

	/**
	 * @Title: getPhoneNo
	 * @Description: 获取手机号
	 */

	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * @Title: getUserCd
	 * @Description: 获取用户号
	 */
	public String getUserCd() {
		return userCd;
	}

	/**
	 * @Title: setMchntCd
	 * @Description: 设置商户号
	 */
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	/**
	 * @Title: setPhoneNo
	 * @Description: 设置手机号
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * @Title: setUserCd
	 * @Description: 设置用户号
	 */
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
