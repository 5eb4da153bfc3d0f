/*
 * Requests ApiUrls.getMchntInfUrl via the base HTTP task, handing the handler and user data to the
 * superclass and a new MerchantInfoGetResponseEntity as the converter for the reply; nothing else
 * of the base is overridden.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.MerchantInfoGetResponseEntity;

//获取商户信息（服务端）
public class MerchantInfoGetRequest extends BaseHttpTask{

    public MerchantInfoGetRequest(Handler handler, Object userData) {
        super(handler, userData);
    }

    @Override
    protected EntityConverter createEmptyResponseEntity() {
        return new MerchantInfoGetResponseEntity();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getMchntInfUrl;
    }
}
