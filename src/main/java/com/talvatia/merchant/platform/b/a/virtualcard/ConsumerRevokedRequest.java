/*
 * Hands the caller's entity and handler to BaseHttpTask for ApiUrls.virtualCardMngUrl, naming
 * ConsumerRevokedResponseEntity as the parser for the reply.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.ConsumerRevokedResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class ConsumerRevokedRequest extends BaseHttpTask {
	public ConsumerRevokedRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call builds a new ConsumerRevokedResponseEntity, so one parse never sees fields
		// left by another.
		return new ConsumerRevokedResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
