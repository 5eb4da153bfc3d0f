/*
 * Posts the request object to URL_NEW_MAKE_COLLECTIONS and reads the reply as
 * MakeCollectionsResult, with one extra response code handled before the base mapping.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.entity.BaseEntity;
import com.talvatia.bluetooth.result.MakeCollectionsResult;
import com.talvatia.bluetooth.util.DataInteract;

//发起收款统一下单
public class RequestMakeCollections extends FyBaseConnectTask {

    public RequestMakeCollections(Handler handler, Object dataObject) {
        super(handler, dataObject);
    }

    @Override
    protected DataInteract createEmptyResponseEntity() {
        return new MakeCollectionsResult();
    }

    @Override
    protected String getRequestUrl() {
        return ConnectionType.URL_NEW_MAKE_COLLECTIONS;
    }

    @Override
    protected void onResponseFilter(BaseEntity entity) {
        String rspCd = entity.getRspCd();
        // Code 020001 goes to onNoResp, which posts NO_RESPONSE with the description unless the
        // task was cancelled; every other code, such as 0000, goes through the base mapping.
        if ("020001".equals(rspCd)) {
            onNoResp(entity.getRspDesc());
        } else {
            super.onResponseFilter(entity);
        }
    }
}
