/*
 * Holds account data as nine String properties on top of the rspCd and rspDesc inherited from
 * BaseEntity. Reading responses and writing requests come from FyBaseJsonDataInteractEntity.
 */
package com.talvatia.bluetooth.entity;

public class AccountEntity extends FyBaseJsonDataInteractEntity {

	private String accountName;
	private String accountPassword;
	private String accountType;
	private String idNo;
	private String imgUrl;
	private String mobile;
	private String name;
	private String score;
	private String userCd;

	public String getAccountName() {
		return accountName;
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getUserCd() {
		return userCd;
	}

	/**
	 * Every setter takes a single String, which the XML fallback in
	 * FyBaseJsonDataInteractEntity.read relies on: a tag such as <mobile> is mapped to
	 * setMobile(String) by reflection. A property without such a setter would only log a warning.
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
}
