/*
 * Holds four strings: account name, account number, user code and user type. There is only the
 * default constructor, so every field stays null until its setter runs.
 */
package com.talvatia.merchant.platform.entity;

public class RetrievePasswordBean {
	String acntNm;
	String acntNo;
	String userCd;
	String userTp;

	public String getAcntNm() {
		return acntNm;
	}

	public String getAcntNo() {
		return acntNo;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserTp() {
		return userTp;
	}

	public void setAcntNm(String acntNm) {
		this.acntNm = acntNm;
	}

	public void setAcntNo(String acntNo) {
		this.acntNo = acntNo;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserTp(String userTp) {
		this.userTp = userTp;
	}

}
