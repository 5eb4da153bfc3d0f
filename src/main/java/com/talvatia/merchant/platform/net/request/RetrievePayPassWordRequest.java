/*
 * Requests ApiUrls.findSignPwdUrl through the base HTTP task, forwarding the handler and data, and
 * converts the reply into a new RetrievePayPassWordResponseEntity; no further base step is
 * overridden.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.RetrievePayPassWordResponseEntity;

public class RetrievePayPassWordRequest extends BaseHttpTask {

	public RetrievePayPassWordRequest(Handler handler, Object data) {
		super(handler, data);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RetrievePayPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.findSignPwdUrl;
	}

}
