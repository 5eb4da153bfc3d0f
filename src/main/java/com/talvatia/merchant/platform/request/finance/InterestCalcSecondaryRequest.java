/*
 * Points SessionHttpTask at ApiUrls.interestCalculatorNewUrl and names the reply type. The
 * constructor passes the handler and args to the base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.InterestCalcResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The interest calculator's plan (InterestCalcRequestEntity), on the loan session.
 */
public class InterestCalcSecondaryRequest extends SessionHttpTask {

	public InterestCalcSecondaryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.interestCalculatorNewUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new InterestCalcResponseEntity on every call, so no reply object is shared
		// between calls.
		return new InterestCalcResponseEntity();
	}
}
