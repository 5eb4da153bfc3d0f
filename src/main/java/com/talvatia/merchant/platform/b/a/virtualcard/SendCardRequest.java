/*
 * Hands the caller's entity and handler to BaseHttpTask for ApiUrls.virtualCardMngUrl, with
 * SendCardResponseEntity parsing the reply.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.SendCardResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class SendCardRequest extends BaseHttpTask {
	public SendCardRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A fresh entity is made on each call, so no parsed reply is reused.
		return new SendCardResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
