/*
 * Posts the request object to URL_FINANCE_REPAY and reads the reply as FinanceRepayResult; the
 * base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.FinanceRepayResult;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 理财产品还款
 */
public class RequestFinanceRepay extends FyBaseConnectTask {

    public RequestFinanceRepay(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new FinanceRepayResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_FINANCE_REPAY;
    }
}
