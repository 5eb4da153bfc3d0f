/*
 * Sends a BaseHttpTask request to ApiUrls.queryDaysDetailFactorageUrl and gives the base class an
 * empty FeeQueryDetailResponseEntity for the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.FeeQueryDetailResponseEntity;

public class FeeQueryDetailRequest extends BaseHttpTask {

	public FeeQueryDetailRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new FeeQueryDetailResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryDaysDetailFactorageUrl;
	}

}
