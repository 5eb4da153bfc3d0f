/*
 * Defines a request task that points at ApiUrls.preauthFinishedCancelOrderUrl and reads its reply
 * into a PreauthFinishedCancelOrderResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.PreauthFinishedCancelOrderResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class PreauthFinishedCancelOrderRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored.
	 */
	public PreauthFinishedCancelOrderRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.preauthFinishedCancelOrderUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new PreauthFinishedCancelOrderResponseEntity();
	}

}
