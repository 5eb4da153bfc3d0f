/*
 * Points SessionHttpTask at ApiUrls.loanElementsQueryUrl and names the reply type. The loan number
 * travels in args, which is passed to the base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.LoanElementsQueryResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The elements of one loan (LoanElementsQueryRequestEntity), on the loan session.
 */
public class LoanElementsQueryRequest extends SessionHttpTask {

	public LoanElementsQueryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.loanElementsQueryUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new LoanElementsQueryResponseEntity on every call, so no reply object is reused
		// between calls.
		return new LoanElementsQueryResponseEntity();
	}
}
