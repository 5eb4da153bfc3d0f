/*
 * Pairs BaseHttpTask with ApiUrls.getAdsInfUrl and an AdRequestResult entity, and keeps no state
 * beyond what the base class holds.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.AdRequestResult;

public class AdRequest2 extends BaseHttpTask {

	public AdRequest2(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call builds a new AdRequestResult, so no result object is reused.
		return new AdRequestResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getAdsInfUrl;
	}

}
