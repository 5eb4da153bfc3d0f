/*
 * Defines a request task that points at ApiUrls.queryMchntOrdersUrl and reads its reply into a
 * QueryMchntOrdersResponseEntity, building on BaseHttpTask.
 */
package com.talvatia.merchant.platform.request.order;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.order.QueryMchntOrdersResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryMchntOrdersRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored.
	 */
	public QueryMchntOrdersRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryMchntOrdersUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new QueryMchntOrdersResponseEntity();
	}

}
