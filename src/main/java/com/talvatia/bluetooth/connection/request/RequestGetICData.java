/*
 * Posts the request object to URL_NEW_GET_DEVICE_ICDATA and reads the reply as GetICDataResult;
 * the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.GetICDataResult;
import com.talvatia.bluetooth.util.DataInteract;

/*
 * 获取设备IC参数
 */
public class RequestGetICData extends FyBaseConnectTask {

    public RequestGetICData(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new GetICDataResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_GET_DEVICE_ICDATA;
    }
}
