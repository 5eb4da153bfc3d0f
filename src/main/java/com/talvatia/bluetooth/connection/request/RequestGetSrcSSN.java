/*
 * Posts the request object to URL_NEW_QUERY_SRCSSN and reads the reply as GetSrcSSNResult, with
 * the base class's code mapping and messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.DataInteract;

/*
 * 银联查询srcssn
 */
public class RequestGetSrcSSN extends FyBaseConnectTask {

    public RequestGetSrcSSN(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new GetSrcSSNResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_QUERY_SRCSSN;
    }

    /**
     * Replaces the 60000 ms default with 30000 ms, so the client built in doConnect gives up after
     * half the usual time.
     */
    @Override
    public int getTimeOut() {
        //查询srcssn超时时间为30秒
        return 30 * 1000;
    }
}
