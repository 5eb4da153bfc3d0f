/*
 * Sends a request to ApiUrls.selfServiceLicenseUrl through the base HTTP task, passing the handler
 * and user data straight up and giving the base a new CheckIdStatueResponse to convert the reply
 * into.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CheckIdStatueResponse;

public class CheckIdStatusRequest extends BaseHttpTask {
    public CheckIdStatusRequest(Handler handler, Object userData) {
        super(handler, userData);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new CheckIdStatueResponse();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.selfServiceLicenseUrl;
    }
}
