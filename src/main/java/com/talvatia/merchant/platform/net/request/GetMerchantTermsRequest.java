/*
 * Requests ApiUrls.getMchntTermsUrl through the base HTTP task and converts the reply into a new
 * GetMchantTermsResponseEntity. MerchantTermsListRequest hits the same URL but hands the reply to
 * a MerchantTermsListEntity instead.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetMchantTermsResponseEntity;

public class GetMerchantTermsRequest extends BaseHttpTask{

    public GetMerchantTermsRequest(Handler handler, Object userData) {
        super(handler, userData);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new GetMchantTermsResponseEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getMchntTermsUrl;
    }

}
