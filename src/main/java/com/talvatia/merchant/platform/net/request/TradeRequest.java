/*
 * Requests ApiUrls.newQuerySsnUrl through the base HTTP task and converts the reply into a
 * TradeEntity, a type shared with TradeQueryRequest, which differs from this one only in its URL.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.TradeEntity;

public class TradeRequest extends BaseHttpTask {

	public TradeRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new TradeEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newQuerySsnUrl;
	}

}
