/*
 * Requests ApiUrls.newErrDescUrl via the base HTTP task, forwarding the handler and user data
 * unchanged; each call to createEmptyResponseEntity returns a new ExceptionFeedbackResult for the
 * reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ExceptionFeedbackResult;

public class ExceptionFeedbackRequest extends BaseHttpTask {

	public ExceptionFeedbackRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExceptionFeedbackResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newErrDescUrl;
	}

}
