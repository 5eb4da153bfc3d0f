/*
 * Posts the request object to URL_NEW_GET_CARD_BALANCE and reads the reply as
 * GetCardBalanceResult; the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.GetCardBalanceResult;
import com.talvatia.bluetooth.util.DataInteract;

/*
 * 获取余额
 */
public class RequestGetCardBalance extends FyBaseConnectTask {

    public RequestGetCardBalance(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new GetCardBalanceResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_GET_CARD_BALANCE;
    }
}
