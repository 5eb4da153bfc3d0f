/*
 * Requests ApiUrls.modNSPwdUrl through the base HTTP task and converts the reply into a
 * GetPayPassWordResponseEntity, the same converter type used by the three other GetPayPassWord
 * requests, which differ from this one only in URL.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;

public class GetPayPassWordBackupRequest extends BaseHttpTask {

    public GetPayPassWordBackupRequest(Handler handler, Object data) {
        super(handler, data);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new GetPayPassWordResponseEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.modNSPwdUrl;
    }

}
