/*
 * Posts the request object to URL_GOLDEN_ACCOUNT_RECHARGE and reads the reply as
 * GoldenAccountRechargeResult; the base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.GoldenAccountRechargeResult;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 金账户充值
 */
public class RequestGoldenAccountRecharge extends FyBaseConnectTask {

    public RequestGoldenAccountRecharge(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new GoldenAccountRechargeResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_GOLDEN_ACCOUNT_RECHARGE;
    }
}
