/*
 * Posts the request object to URL_GET_NEW_TRANCATION_LIST and reads the reply as
 * NewTrancationResponseEntity; the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.entity.NewTrancationResponseEntity;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestNewDayTradeList extends FyBaseConnectTask {

    public RequestNewDayTradeList(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new NewTrancationResponseEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_GET_NEW_TRANCATION_LIST;
    }
}
