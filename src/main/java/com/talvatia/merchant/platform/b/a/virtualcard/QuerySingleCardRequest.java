/*
 * Runs BaseHttpTask with the supplied entity against ApiUrls.virtualCardMngUrl, parsing the reply
 * as a QuerySingleCardResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QuerySingleCardRequest extends BaseHttpTask {
	public QuerySingleCardRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A new entity is made on each call, so one parsed reply never carries into the next
		// request.
		return new QuerySingleCardResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
