/*
 * Posts the request object to URL_NEW_BANK_CARD_TRANSFER and reads the reply as
 * CardTransferResult; the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.CardTransferResult;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 银行卡转账
 */
public class RequestCardTransfer extends FyBaseConnectTask {

    public RequestCardTransfer(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new CardTransferResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_BANK_CARD_TRANSFER;
    }
}
