/*
 * Posts the request object to URL_NEW_CREDIT_CARD_REPAY and reads the reply as CardRepayResult;
 * the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.CardRepayResult;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 信用卡还款请求
 */
public class RequestCardRepay extends FyBaseConnectTask {

    public RequestCardRepay(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new CardRepayResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_CREDIT_CARD_REPAY;
    }
}
