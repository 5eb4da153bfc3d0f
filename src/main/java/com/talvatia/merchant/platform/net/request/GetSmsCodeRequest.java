/*
 * Requests ApiUrls.getSmsCdUrl through the base HTTP task, forwarding the handler and user data
 * and supplying a new GetSmsCodeResponseEntity each time the base asks for a reply converter.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetSmsCodeResponseEntity;

public class GetSmsCodeRequest extends BaseHttpTask{

	public GetSmsCodeRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetSmsCodeResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getSmsCdUrl;
	}
}
