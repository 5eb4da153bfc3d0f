/*
 * Defines a request task that points at ApiUrls.queryOrderBySsnUrl and reads its reply into a
 * QueryCardPayOrderResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.QueryCardPayOrderResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryCardPayOrderRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored.
	 */
	public QueryCardPayOrderRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryOrderBySsnUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new QueryCardPayOrderResponseEntity();
	}

}
