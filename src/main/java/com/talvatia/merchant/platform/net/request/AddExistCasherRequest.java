/*
 * Sends a BaseHttpTask request to ApiUrls.newCashierAddUrl and supplies an empty
 * AddExistCasherResult for the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.AddExistCasherResult;

public class AddExistCasherRequest extends BaseHttpTask {

	public AddExistCasherRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new AddExistCasherResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newCashierAddUrl;
	}

}
