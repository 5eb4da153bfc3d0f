/*
 * Posts the caller's entity to ApiUrls.virtualCardMngUrl via BaseHttpTask, with
 * ApplyMakeCardResponseEntity as the reply type; this class adds no body logic of its own.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.ApplyMakeCardResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class ApplyMakeCardRequest extends BaseHttpTask {
	public ApplyMakeCardRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A new instance is made on every call, so no parsed state carries over between requests.
		return new ApplyMakeCardResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
