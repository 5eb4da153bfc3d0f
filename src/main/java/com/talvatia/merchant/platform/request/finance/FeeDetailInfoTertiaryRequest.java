/*
 * Points SessionHttpTask at ApiUrls.updateLoanCreditStatusUrl and expects a
 * FinanceCertificationApplyResponse as the reply. The handler and args are passed to the base task
 * unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinanceCertificationApplyResponse;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Submits the merchant's credit certification (MchntCdRequestEntity), on the loan session.
 */
public class FeeDetailInfoTertiaryRequest extends SessionHttpTask {

	public FeeDetailInfoTertiaryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.updateLoanCreditStatusUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new FinanceCertificationApplyResponse on every call, so no reply object is
		// reused between calls.
		return new FinanceCertificationApplyResponse();
	}
}
