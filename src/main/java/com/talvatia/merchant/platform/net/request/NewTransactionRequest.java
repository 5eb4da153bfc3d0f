/*
 * Requests ApiUrls.newQueryTransUrl via the base HTTP task, forwarding the handler and user data,
 * and converts the reply into a new NewTrancationResponseEntity created for each request.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.NewTrancationResponseEntity;

public class NewTransactionRequest extends BaseHttpTask {

	public NewTransactionRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new NewTrancationResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newQueryTransUrl;
	}

}
