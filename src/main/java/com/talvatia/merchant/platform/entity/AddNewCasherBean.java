/*
 * Carries eight strings with package access and plain getters and setters; none of them is
 * checked, trimmed or derived from another.
 */
package com.talvatia.merchant.platform.entity;

public class AddNewCasherBean {
	/**
	 * accont, userCd and pwd have no descriptions here; they are stored and returned unchanged
	 * like the rest.
	 */
	String accont;
	// name 收银员名称
	String name;
	// mchntCd 商户编号
	String mchntCd;
	// termId 终端号
	String termId;
	// mobile 手机号
	String mobile;
	// idNo 身份证号码
	String idNo;
	String userCd;

	/**
	 * userCd and pwd are set independently of the described fields; no setter touches any other
	 * field.
	 */
	String pwd;

	public String getAccont() {
		return accont;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getTermId() {
		return termId;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setAccont(String accont) {
		this.accont = accont;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
