/*
 * Requests ApiUrls.microPayQueryUrl via the base HTTP task, forwarding the handler and user data
 * and supplying a new TraStatesResponseEntity to convert the reply into.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.TraStatesResponseEntity;

public class TransactionStatesRequest extends BaseHttpTask {

	public TransactionStatesRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new TraStatesResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.microPayQueryUrl;
	} 

}
