/*
 * Defines a request task that points at ApiUrls.transferOrderUrl and reads its reply into a
 * TransferOrderResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.TransferOrderResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class TransferOrderRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored.
	 */
	public TransferOrderRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.transferOrderUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new TransferOrderResponseEntity();
	}

}
