/*
 * Requests ApiUrls.newFindPwdUrl through the base HTTP task, passing the handler and user data up
 * and a new RetrieveEntity as the converter for the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.RetrieveEntity;

public class RetrieveRequest extends BaseHttpTask {

	public RetrieveRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RetrieveEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newFindPwdUrl;
	}

}
