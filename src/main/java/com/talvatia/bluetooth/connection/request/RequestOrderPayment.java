/*
 * Posts the request object to URL_NEW_ORDER_PAYMENT and reads the reply as OrderPaymentResult; the
 * base class does the sending, the code mapping and the messages.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.OrderPaymentResult;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 订单支付
 */
public class RequestOrderPayment extends FyBaseConnectTask {

    public RequestOrderPayment(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    /**
     * A new entity is made on each call, and onResponse fills it through read.
     */
    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new OrderPaymentResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_ORDER_PAYMENT;
    }
}
