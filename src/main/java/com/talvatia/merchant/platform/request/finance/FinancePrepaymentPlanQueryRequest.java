/*
 * Points SessionHttpTask at ApiUrls.prepaymentPlanQueryUrl and names the reply type. The
 * constructor passes the handler and the args object, which carries the loan number, to the base
 * unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinancePrepaymentPlanQueryResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Trial plan of a prepayment (FinancePrepaymentPlanQueryRequestEntity), on the loan session.
 */
public class FinancePrepaymentPlanQueryRequest extends SessionHttpTask {

	public FinancePrepaymentPlanQueryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.prepaymentPlanQueryUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new FinancePrepaymentPlanQueryResponseEntity on each call, so each call gets
		// its own empty reply object.
		return new FinancePrepaymentPlanQueryResponseEntity();
	}
}
