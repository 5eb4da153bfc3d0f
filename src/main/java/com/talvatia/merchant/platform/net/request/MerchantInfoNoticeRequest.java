/*
 * Requests ApiUrls.msgNoticeUrl through the base HTTP task, forwarding the handler and user data
 * and converting the reply into a fresh MerchantInfoNoticeResponseEntity for each request.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.MerchantInfoNoticeResponseEntity;

@Deprecated
public class MerchantInfoNoticeRequest extends BaseHttpTask{

	public MerchantInfoNoticeRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new MerchantInfoNoticeResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.msgNoticeUrl;
	}

}
