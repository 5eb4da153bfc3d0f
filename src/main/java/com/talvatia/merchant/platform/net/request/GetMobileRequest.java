/*
 * Requests ApiUrls.getMobileInfoUrl via the base HTTP task, handing the handler and data to the
 * superclass and a fresh GetMobileResponseEntity as the reply converter; no other step of the base
 * request is overridden.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetMobileResponseEntity;

@Deprecated
public class GetMobileRequest  extends BaseHttpTask {

	public GetMobileRequest(Handler handler, Object data) {
		super(handler, data);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetMobileResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getMobileInfoUrl;
	}

}
