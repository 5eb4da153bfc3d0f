/*
 * Sends a BaseHttpTask request to ApiUrls.queryThreeDaysTransCollectUrl, supplying a blank
 * RecentTradeInfoResponseEntity for the result.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.RecentTradeInfoResponseEntity;

public class RecentTradeInfoRequest extends BaseHttpTask {

	public RecentTradeInfoRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RecentTradeInfoResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryThreeDaysTransCollectUrl;
	}

}
