/*
 * Defines a request task that points at ApiUrls.preauthOrderUrl and reads its reply into a
 * PreauthOrderResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.PreauthOrderResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class PreauthOrderRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored.
	 */
	public PreauthOrderRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.preauthOrderUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new PreauthOrderResponseEntity();
	}

}
