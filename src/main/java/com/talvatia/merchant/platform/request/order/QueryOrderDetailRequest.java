/*
 * Defines a request task that points at ApiUrls.queryOrderBySsnAltUrl and reads its reply into a
 * QueryOrderDetailResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.QueryOrderDetailResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryOrderDetailRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored.
	 */
	public QueryOrderDetailRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryOrderBySsnAltUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new QueryOrderDetailResponseEntity();
	}

}
