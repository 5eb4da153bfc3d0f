/*
 * Hands the given entity to BaseHttpTask for ApiUrls.virtualCardMngUrl and parses the reply as a
 * QueryTradingResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.QueryTradingResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryTradingRequest extends BaseHttpTask {
	public QueryTradingRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new QueryTradingResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		// This is the same URL as QueryTodayTradingRequest; only the reply type separates the two
		// classes.
		return ApiUrls.virtualCardMngUrl;
	}
}
