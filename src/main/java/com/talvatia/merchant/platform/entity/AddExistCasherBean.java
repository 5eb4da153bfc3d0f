/*
 * Holds five strings with package access, so classes in this package can read them directly as
 * well as through the getters; nothing validates or derives any value.
 */
package com.talvatia.merchant.platform.entity;

public class AddExistCasherBean {
	String accont;// 新的帐号
	String termId;// 收银台号
	String userCd;// 账号
	/**
	 * Stored and returned exactly as given, with no transformation in this class.
	 */
	String userPwd;// 密码
	String mchntCd;// 商户编号

	public String getAccont() {
		return accont;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getTermId() {
		return termId;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setAccont(String accont) {
		this.accont = accont;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

}
