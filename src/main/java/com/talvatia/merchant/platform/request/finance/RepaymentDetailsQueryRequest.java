/*
 * Names the endpoint and the reply type for the repayment-details query; SessionHttpTask sends it
 * on the loan session, and this class only picks the URL and the entity the reply is read into.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.RepaymentDetailsQueryResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Repayments made on a loan (RepaymentDetailsQueryRequestEntity), on the loan session.
 */
public class RepaymentDetailsQueryRequest extends SessionHttpTask {

	/**
	 * The handler and args go to SessionHttpTask unchanged.
	 */
	public RepaymentDetailsQueryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.repaymentDetailsQueryUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call hands the base task a new, empty entity for this reply.
		return new RepaymentDetailsQueryResponseEntity();
	}
}
