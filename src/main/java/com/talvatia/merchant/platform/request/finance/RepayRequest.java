/*
 * Defines a request task that points at ApiUrls.blRefundUrl and reads its reply into a
 * FinanceRepayResponse; unlike the other finance requests, it extends BaseHttpTask directly.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinanceRepayResponse;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class RepayRequest extends BaseHttpTask {

	/**
	 * Passes both arguments through unchanged.
	 */
	public RepayRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.blRefundUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new FinanceRepayResponse();
	}

}
