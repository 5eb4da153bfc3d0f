/*
 * Requests ApiUrls.findLoginIdUrl via the base HTTP task, forwarding the handler and user data,
 * with a fresh RetrieveUserNameResponseEntity as the object the reply is converted into.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.RetrieveUserNameResponseEntity;

public class RetrieveUserNameRequest extends BaseHttpTask {

	public RetrieveUserNameRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RetrieveUserNameResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.findLoginIdUrl;
	}

}
