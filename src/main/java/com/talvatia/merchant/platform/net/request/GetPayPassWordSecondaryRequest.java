/*
 * Requests ApiUrls.initNSPwdUrl through the base HTTP task with the given handler and data,
 * converting the reply into a GetPayPassWordResponseEntity; apart from the URL it is the same as
 * GetPayPassWordBackupRequest.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;

public class GetPayPassWordSecondaryRequest extends BaseHttpTask {

    public GetPayPassWordSecondaryRequest(Handler handler, Object data) {
        super(handler, data);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new GetPayPassWordResponseEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.initNSPwdUrl;
    }

}
