/*
 * Sends a BaseHttpTask request to ApiUrls.verifyEmailUrl and supplies a blank
 * VerifyEmailResponseEntity for the response.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.VerifyEmailResponseEntity;

public class VerifyEmailRequest extends BaseHttpTask {

	public VerifyEmailRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new VerifyEmailResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.verifyEmailUrl;
	}

}
