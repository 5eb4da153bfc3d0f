package com.talvatia.merchant.platform.entity.slip;

/** FZG login form: login id, password and user type (sent as plain form fields). */
public class UserLoginReqEntity {
	private String login_id;
	private String password;
	private String user_tp;

	public String getLogin_id() { return login_id; }
	public void setLogin_id(String login_id) { this.login_id = login_id; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getUser_tp() { return user_tp; }
	public void setUser_tp(String user_tp) { this.user_tp = user_tp; }
}
