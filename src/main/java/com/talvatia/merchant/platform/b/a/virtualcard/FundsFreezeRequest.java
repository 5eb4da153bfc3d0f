/*
 * Sends the given request entity to ApiUrls.virtualCardMngUrl using BaseHttpTask, with
 * FundsFreezeResponseEntity reading the reply.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.FundsFreezeResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class FundsFreezeRequest extends BaseHttpTask {
	public FundsFreezeRequest(Handler handler, Object requestEntity) {
		// The handler comes first here, unlike the slip requests, which take the entity first.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new FundsFreezeResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
