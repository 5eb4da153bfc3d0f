/*
 * Points SessionHttpTask at ApiUrls.applyPrepaymentUrl. It uses FinancePrepaySignResponseEntity as
 * the reply type, the same type that FinanceLoanSignRequest uses. The handler and args are passed
 * to the base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinancePrepaySignResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Signs a prepayment with the service password (FinancePrepaySignRequestEntity), on the loan session.
 */
public class FinancePrepaySignRequest extends SessionHttpTask {

	/**
	 * args is typed Object, so nothing here checks that it is the prepayment-sign entity.
	 */
	public FinancePrepaySignRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.applyPrepaymentUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new FinancePrepaySignResponseEntity();
	}
}
