/*
 * Marked deprecated; it points BaseHttpTask at ApiUrls.verifyMobileInfoUrl and supplies an empty
 * VerifyMobileResponseEntity to hold the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.VerifyMobileResponseEntity;

@Deprecated
public class VerifyMobileRequest extends BaseHttpTask {

	public VerifyMobileRequest(Handler handler, Object extra) {
		// The Handler and extra pass straight through.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new VerifyMobileResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.verifyMobileInfoUrl;
	}

}
