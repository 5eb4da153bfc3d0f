/*
 * Holds nine string values, each initialised to the empty string, and turns the whole object into
 * JSON through Gson in toGson.
 */
package com.talvatia.merchant.platform.entity;

import com.google.gson.Gson;

public class JsUserInfoModel {
	/**
	 * Empty-string defaults make unset fields appear as "" in the JSON; Gson leaves null fields
	 * out by default, so a key disappears only after a setter is passed null.
	 */
	private String loginId = "";// 登录id
	private String mobile = "";
	private String ticket = "";
	private String cellCd = "";
	private String cellNm = "";
	private String networkType = "";
	private String token = "";
	private String rspCode = "";
	private String rspDesc = "";

	public JsUserInfoModel() {
		super();
	}

	public String getCellCd() {
		return cellCd;
	}

	public String getCellNm() {
		return cellNm;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getRspCode() {
		return rspCode;
	}

	public String getRspDesc() {
		return rspDesc;
	}

	public String getTicket() {
		return ticket;
	}

	public String getToken() {
		return token;
	}

	public void setCellCd(String cellCd) {
		this.cellCd = cellCd;
	}

	public void setCellNm(String cellNm) {
		this.cellNm = cellNm;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Builds a new Gson on each call and serialises each non-null field under its declared name,
	 * so a fresh object yields every key with the value "".
	 */
	public String toGson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
