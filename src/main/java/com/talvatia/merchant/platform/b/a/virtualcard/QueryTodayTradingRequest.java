/*
 * Posts the caller's request entity to ApiUrls.virtualCardMngUrl through BaseHttpTask and reads
 * the answer into a QueryTodayTradingResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.QueryTodayTradingResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryTodayTradingRequest extends BaseHttpTask {
	public QueryTodayTradingRequest(Handler handler, Object requestEntity) {
		// The handler comes first; the entity is passed up as an Object, with no cast here.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new QueryTodayTradingResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
