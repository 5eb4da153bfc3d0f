/*
 * Points SessionHttpTask at ApiUrls.navToFeeInfoUrl and names the reply type. The handler and args
 * are passed through to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.CreditTofeeinfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The loan fee rates of the credit line (CreditTofeeinfoRequestEntity), on the loan session.
 */
public class CreditToFeeInfoRequest extends SessionHttpTask {

	public CreditToFeeInfoRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToFeeInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new CreditTofeeinfoResponseEntity on each call, so each call gets its own empty
		// reply object.
		return new CreditTofeeinfoResponseEntity();
	}
}
