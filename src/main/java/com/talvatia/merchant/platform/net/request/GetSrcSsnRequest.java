/*
 * Requests ApiUrls.newQuerySrcSsnUrl through the base HTTP task and converts the reply into a
 * GetSrcSSNResult, also overriding the timeout.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetSrcSSNResult;

public class GetSrcSsnRequest extends BaseHttpTask {

    public GetSrcSsnRequest(Handler handler, Object userData) {
        super(handler, userData);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new GetSrcSSNResult();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.newQuerySrcSsnUrl;
    }

    @Override
    public int getTimeOut() {
        // 30 * 1000 gives 30000, replacing whatever the base returns; no other request here
        // overrides getTimeOut.
        return 30 * 1000;
    }
}
