/*
 * Posts the request object to URL_NEW_LASTEST_TRADE_PRINT and reads the reply as
 * LastTradePrintResult; the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.LastTradePrintResult;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 打印最后一笔交易
 */
public class RequestLastTradePrint extends FyBaseConnectTask {

    public RequestLastTradePrint(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new LastTradePrintResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_LASTEST_TRADE_PRINT;
    }
}
