/*
 * Posts the request object to URL_ALIPAY_COLLECTIONS, reads the reply as
 * ConsumptionCollectionsResponseEntity, and handles two response codes before the base mapping.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.entity.BaseEntity;
import com.talvatia.bluetooth.result.ConsumptionCollectionsResponseEntity;
import com.talvatia.bluetooth.util.DataInteract;

/**
 * 统一下单-支付宝
 */
public class RequestAlipayCollections extends FyBaseConnectTask {

    public RequestAlipayCollections(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new ConsumptionCollectionsResponseEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_ALIPAY_COLLECTIONS;
    }


    @Override
    protected void onResponseFilter(BaseEntity entity) {
        String rspCd = entity.getRspCd();
        // Code 1098 posts RETURN_SUCCESS_BUT_TIMEOUT with the whole entity as obj, so the receiver
        // can still read its fields.
        if ("1098".equals(rspCd)) {
            Message message = new Message();
            message.obj = entity;
            message.what = SDKConnectionConfig.RETURN_SUCCESS_BUT_TIMEOUT;
            handler.sendMessage(message);
        } else if ("020001".equals(rspCd)) {
            Message message = new Message();
            message.obj = entity.getRspDesc();
            message.what = SDKConnectionConfig.NO_RESPONSE;
            handler.sendMessage(message);
        } else {
            super.onResponseFilter(entity);
        }
    }
}
