/*
 * Sends a BaseHttpTask request to ApiUrls.getEmailInfoUrl and supplies a blank
 * GetEmailResponseEntity for the result.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetEmailResponseEntity;

public class GetEmailRequest extends BaseHttpTask {

	public GetEmailRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetEmailResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getEmailInfoUrl;
	};

}
