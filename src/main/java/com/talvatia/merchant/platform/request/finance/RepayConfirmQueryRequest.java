/*
 * Names the endpoint and the reply type for the repay-confirm query; SessionHttpTask sends it on
 * the loan session, and this class only picks the URL and the entity the reply is read into.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.RepayConfirmQueryResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The instalments of a loan due for repayment (RepayConfirmQueryRequestEntity), on the loan session.
 */
public class RepayConfirmQueryRequest extends SessionHttpTask {

	/**
	 * The handler and args go to SessionHttpTask unchanged.
	 */
	public RepayConfirmQueryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.repayConfirmQueryUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call hands the base task a new, empty entity for this reply.
		return new RepayConfirmQueryResponseEntity();
	}
}
