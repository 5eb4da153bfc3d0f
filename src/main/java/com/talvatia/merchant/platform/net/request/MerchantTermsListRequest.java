/*
 * Requests ApiUrls.getMchntTermsUrl, the same URL as GetMerchantTermsRequest, but hands the reply
 * to a MerchantTermsListEntity, whose own field is a list of GetMchantTermsRequestEntity items.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;

public class MerchantTermsListRequest extends BaseHttpTask{

    public MerchantTermsListRequest(Handler handler, Object userData) {
        super(handler, userData);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new MerchantTermsListEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getMchntTermsUrl;
    }
}
