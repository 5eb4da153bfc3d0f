/*
 * Points SessionHttpTask at ApiUrls.repaymentPlanQueryAltUrl and names the reply type. The
 * constructor passes the handler and args to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.LoanRepayPlanResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Repayment plan of a loan before it is taken (LoanRepayPlanRequestEntity), on the loan session.
 */
public class LoanRepayPlanRequest extends SessionHttpTask {

	public LoanRepayPlanRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.repaymentPlanQueryAltUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new LoanRepayPlanResponseEntity on each call, so each call gets its own empty
		// reply object.
		return new LoanRepayPlanResponseEntity();
	}
}
