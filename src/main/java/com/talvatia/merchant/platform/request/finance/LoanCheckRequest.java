/*
 * Points SessionHttpTask at ApiUrls.loanCheckUrl and names the reply type. The handler and args
 * are passed to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.LoanCheckResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Checks the prerequisites of a loan application (LoanCheckRequestEntity), on the loan session.
 */
public class LoanCheckRequest extends SessionHttpTask {

	public LoanCheckRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.loanCheckUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new LoanCheckResponseEntity on each call, so each call gets its own empty reply
		// object.
		return new LoanCheckResponseEntity();
	}
}
