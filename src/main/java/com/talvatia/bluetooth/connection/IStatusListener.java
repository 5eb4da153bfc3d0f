/*
 * Callbacks a task uses to report each kind of outcome; FyBaseConnectTask implements each one by
 * posting a Handler message with the matching SDKConnectionConfig code.
 */
package com.talvatia.bluetooth.connection;

public interface IStatusListener {
    /**
     * 连接错误
     *
     * @param msg
     */
    void onConnError(String msg);

    void onForceUpdateICData(String msg);

    void onGetData(Object entity);

    void onGetDataError(String msg);

    void onLoginTimeOut(String msg);

    void onNoResp(String msg);

    /**
     * 超时
     *
     * @param msg
     */
    void onTimeOut(String msg);

    /**
     * workkey无效
     *
     * @param msg
     */
    void onWorkKeyInvalid(String msg);
}
