/*
 * Names the endpoint and the reply type for the repayment query; SessionHttpTask sends it on the
 * loan session, and this class only picks the URL and the entity the reply is read into.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.RepaymentQueryResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Outstanding loans, paged (RepaymentQueryRequestEntity), on the loan session.
 */
public class RepaymentQueryRequest extends SessionHttpTask {

	/**
	 * The handler and args go to SessionHttpTask unchanged.
	 */
	public RepaymentQueryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.repaymentQueryUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call hands the base task a new, empty entity for this reply.
		return new RepaymentQueryResponseEntity();
	}
}
