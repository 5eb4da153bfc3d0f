/*
 * Holds the codes BaseHttpTask puts in Message.what, the default timeouts in milliseconds, and
 * mutable static cookie strings shared by every request task. BaseHttpTask reads SAVED_COOKIE and
 * SessionHttpTask reads SAVED_LOAN_COOKIE.
 */
package com.talvatia.merchant.platform.network;

/**
 * 标记该应用全局的一些请求状态码。
 */
public class AppConstants {

	public static final int MSG_SUCCESS = 0;

	public static final int MSG_LOGIN_TIMEOUT = -400;
	
	public static final int MSG_DATA_ERROR = -300;

	public static final int MSG_CONN_ERROR = -100;

	public static final int MSG_TIMEOUT = -200;

	public static final int MSG_WORK_KEY_INVALID = -500;
	
	/**
	 * Equal to MSG_SUCCESS, just as MSG_LOGIN_TIMEOUT_ALT equals MSG_LOGIN_TIMEOUT, so neither
	 * pair can be used as separate case labels in one switch.
	 */
	public static final int MSG_NO_ERROR = 0x00;
	
	public static final int MSG_LOGIN_TIMEOUT_ALT = -400;
	
	// 默认联接超时和会话超时的控制，以毫秒为单位
	public static final int DEFAULT_CONNECT_TIMEOUT = 60 * 1000;
	public static final int DEFAULT_SOCKET_TIMEOUT = 60 * 1000;
	
	public static final int MSG_REQUEST_ONE = 0x1002;
	public static final int MSG_REQUEST_TWO = 0x1000;
	public static final int MSG_REQUEST_THREE = 0x1001;
	public static final int MSG_REQUEST_FOUR = 0x2001;
	
	
	// 保存Cookie的可修改的全局变量
	public static String SAVED_LOAN_COOKIE = "";
	public static String SAVED_COOKIE_DOMAIN = "";
	public static String SAVED_COOKIE_PATH = "";
	public static String SAVED_COOKIE = ""; //Session Cookie
	public static String SAVED_SLIP_COOKIE = "";
	public static String SAVED_O2O_COOKIE = "";
	
}
