/*
 * Points SessionHttpTask at ApiUrls.queryLoanInfUrl and names the reply type. Paging and the date
 * range travel in args, which is passed to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinanceQueryListResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The merchant's loan applications by date, paged (FinanceQueryListRequestEntity), on the loan session.
 */
public class FinanceQueryListRequest extends SessionHttpTask {

	public FinanceQueryListRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryLoanInfUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new FinanceQueryListResponseEntity on every call, so no reply object is reused
		// between calls.
		return new FinanceQueryListResponseEntity();
	}
}
