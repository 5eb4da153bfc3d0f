/*
 * Posts the caller's entity to ApiUrls.virtualCardMngUrl through BaseHttpTask and parses the reply
 * as a FundsThawResponseEntity; only the reply type differs from FundsFreezeRequest.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.FundsThawResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class FundsThawRequest extends BaseHttpTask {
	public FundsThawRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A fresh instance on each call keeps replies from sharing state.
		return new FundsThawResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
