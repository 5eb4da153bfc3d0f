/*
 * Sends a BaseHttpTask request to ApiUrls.queryEnterAccountDetailsUrl, supplying a blank
 * CashArriveResponseEntity for the result.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashArriveResponseEntity;

public class CashArriveRequest extends BaseHttpTask {

	public CashArriveRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashArriveResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryEnterAccountDetailsUrl;
	}

}
