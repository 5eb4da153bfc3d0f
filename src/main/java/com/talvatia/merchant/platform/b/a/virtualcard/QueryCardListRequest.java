/*
 * Runs the caller's request entity through BaseHttpTask against ApiUrls.virtualCardMngUrl and
 * reads the reply as a QueryCardListResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.QueryCardListResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryCardListRequest extends BaseHttpTask {
	public QueryCardListRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh QueryCardListResponseEntity for one reply.
		return new QueryCardListResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
