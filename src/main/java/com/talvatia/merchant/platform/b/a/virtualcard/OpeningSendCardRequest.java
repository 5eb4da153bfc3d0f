/*
 * Hands the given entity and handler to BaseHttpTask for ApiUrls.virtualCardMngUrl, with
 * OpeningSendCardResponseEntity as the reply parser.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.OpeningSendCardResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class OpeningSendCardRequest extends BaseHttpTask {
	public OpeningSendCardRequest(Handler handler, Object requestEntity) {
		// Takes the handler first and the entity second, the reverse of the slip request
		// constructors.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new OpeningSendCardResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
