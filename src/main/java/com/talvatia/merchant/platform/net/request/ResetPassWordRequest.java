/*
 * Requests ApiUrls.resetPwdUrl via the base HTTP task with the given handler and user data;
 * createEmptyResponseEntity returns a new ResetPassWordResponseEntity for the reply on each call.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ResetPassWordResponseEntity;

public class ResetPassWordRequest extends BaseHttpTask {

	public ResetPassWordRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResetPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.resetPwdUrl;
	}

}
