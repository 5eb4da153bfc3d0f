/*
 * Posts the request object to URL_NEW_FLUSHES and reads the reply as FlushesResult, with the base
 * class's code mapping and messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.FlushesResult;
import com.talvatia.bluetooth.util.DataInteract;

/*
 * 冲正
 */
public class RequestFlushes extends FyBaseConnectTask {

    public RequestFlushes(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new FlushesResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_FLUSHES;
    }

    /**
     * Replaces the 60000 ms default with 30000 ms, which doConnect passes to
     * HttpClientHelper.getHttpClient.
     */
    @Override
    public int getTimeOut() {
        //冲正超时时间为30秒
        return 30 * 1000;
    }
}
