/*
 * Plain holder of nine account and profile strings, each with its own getter and setter, layered
 * on FyBaseJsonDataInteractEntity, plus a constant list of three snake_case keys. Setters store
 * values as given, including null, with no checks.
 */
package com.talvatia.merchant.platform.entity;

public class AccountEntity extends FyBaseJsonDataInteractEntity {
	private String accountName;
	private String accountPassword;
	private String accountType;
	private String imgUrl;
	private String mobile;
	private String name;
	private String score;
	private String idNo;
	private String userCd;
	/**
	 * The three names correspond to accountType, accountName and accountPassword, in that order;
	 * score, imgUrl and the other fields have no entry here.
	 */
	public static final String[] ACCOUNT_PROJECTION = new String[] { "account_type", "account_name", "account_password" };
	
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
