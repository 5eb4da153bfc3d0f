/*
 * Runs the caller's entity through BaseHttpTask against ApiUrls.virtualCardMngUrl and reads the
 * answer as a RecedeCardResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.RecedeCardResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class RecedeCardRequest extends BaseHttpTask {
	public RecedeCardRequest(Handler handler, Object requestEntity) {
		// The handler comes first and the entity second, unlike the slip requests, which take the
		// entity first.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RecedeCardResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
