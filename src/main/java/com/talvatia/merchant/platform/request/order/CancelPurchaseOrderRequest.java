/*
 * Defines a request task that points at ApiUrls.cancelPurchaseOrderUrl and reads its reply into a
 * CancelPurchaseOrderResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.CancelPurchaseOrderResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class CancelPurchaseOrderRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; this class keeps no state.
	 */
	public CancelPurchaseOrderRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.cancelPurchaseOrderUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new CancelPurchaseOrderResponseEntity();
	}

}
