/*
 * Defines a request task that points at ApiUrls.repaymentPlanQueryUrl and reads its reply into a
 * FinanceRepaymentPlanResponseEntity, building on SessionHttpTask.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinanceRepaymentPlanResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

public class RepaymentPlanRequest extends SessionHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored here.
	 */
	public RepaymentPlanRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.repaymentPlanQueryUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new FinanceRepaymentPlanResponseEntity();
	}

}
