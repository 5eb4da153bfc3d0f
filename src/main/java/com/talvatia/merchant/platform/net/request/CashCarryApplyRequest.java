/*
 * Sends a BaseHttpTask request to ApiUrls.withDrawApplyUrl and supplies a blank
 * CashCarryApplyResponseEntity for the response.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashCarryApplyResponseEntity;

public class CashCarryApplyRequest extends BaseHttpTask {

	public CashCarryApplyRequest(Handler handler, Object extra) {
		// The Handler and extra object go straight to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashCarryApplyResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.withDrawApplyUrl;
	}

}
