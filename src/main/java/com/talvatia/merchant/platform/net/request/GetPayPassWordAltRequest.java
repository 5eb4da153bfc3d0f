/*
 * Points BaseHttpTask at ApiUrls.findNSPwdUrl and fills a GetPayPassWordResponseEntity, the same
 * response type GetPayPassWordRequest2 uses for another URL.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;

public class GetPayPassWordAltRequest extends BaseHttpTask {

	public GetPayPassWordAltRequest(Handler handler, Object extra) {
		// The Handler and extra pass through unchanged.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetPayPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.findNSPwdUrl;
	}

}
