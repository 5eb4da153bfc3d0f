/*
 * Binds BaseHttpTask to ApiUrls.queryFactorageUrl and supplies a blank FeeQueryResponseEntity to
 * take the response.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.FeeQueryResponseEntity;

public class FeeQueryRequest extends BaseHttpTask {

	public FeeQueryRequest(Handler handler, Object extra) {
		// The Handler and extra go unchanged to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new FeeQueryResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryFactorageUrl;
	}

}
