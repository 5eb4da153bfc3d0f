/*
 * Response with a code, a description, a token and a list of RetrieveUserNameBean matches. Unlike
 * the other list responses here, users has no initial value. getUsers therefore returns null until
 * setUsers runs, and callers must check for null before iterating.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

public class RetrieveUserNameResponseEntity extends FyBaseJsonDataInteractEntity {
	String rspCd;
	String rspDesc;
	String token;
	List<RetrieveUserNameBean> users;

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getToken() {
		return token;
	}

	public List<RetrieveUserNameBean> getUsers() {
		return users;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUsers(List<RetrieveUserNameBean> users) {
		this.users = users;
	}

}
