/*
 * Sends the caller's entity to ApiUrls.virtualCardMngUrl and reads the reply into
 * QuerySendCardServiceResponseEntity. Unlike its virtual card neighbours, it extends
 * FilteredHttpTask rather than BaseHttpTask, with the same constructor and overrides.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.QuerySendCardServiceResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.FilteredHttpTask;

public class QuerySendCardServiceRequest extends FilteredHttpTask {
	public QuerySendCardServiceRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A fresh entity is made on each call.
		return new QuerySendCardServiceResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
