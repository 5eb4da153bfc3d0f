/*
 * Shared constants: message codes used as Message.what, where success is 0 and outcomes other than
 * success are negative, plus default connection and socket timeouts in milliseconds and
 * process-wide cookie strings.
 */
package com.talvatia.bluetooth.connection;

public class SDKConnectionConfig {

    /**
     * 连接超时
     */
    public static final int CONNECT_TIME_OUT = -200;

    /**
     * 连接失败
     */
    public static final int CONNECT_FAILURE = -100;

    /**
     * 连接超时
     */
    public static final int CONNECTION_TIMEOUT = 60 * 1000;

    /**
     * LOGIN用户登录超时
     */
    public static final int LOGIN_TIMEOUT = -400;

    /**
     * 交易响应失败
     */
    public static final int RETURN_FAILURE = -300;
    /**
     * 交易响应成功
     */
    public static final int RETURN_SUCCESS = 0;

    public static final int NO_RESPONSE = -700;


    public static final int RETURN_SUCCESS_BUT_TIMEOUT = -701;

    public static final int RETURN_EXTREMELY = -702;

    public static String savedFinanceCookie = "";
    /**
     * Mutable and static; while it is non-null, FyBaseConnectTask sends it as the cookie header on
     * every request.
     */
    public static String savedCookie = "";
    /**
     * IC卡数据更新
     */
    public static final int FORCE_UPDATE_ICDATA = -600;

    /**
     * workKey无效
     */
    public static final int WORKKEY_INVALID = -500;


    /**
     * 套接字超时
     */
    public static final int SOCKET_TIMEOUT = 60 * 1000;

}
