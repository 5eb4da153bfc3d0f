/*
 * Requests ApiUrls.singleQueryTransUrl through the base HTTP task and converts the reply into a
 * TradeEntity, the same type TradeRequest uses for ApiUrls.newQuerySsnUrl.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.TradeEntity;

public class TradeQueryRequest extends BaseHttpTask {

	public TradeQueryRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new TradeEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.singleQueryTransUrl;
	}

}
