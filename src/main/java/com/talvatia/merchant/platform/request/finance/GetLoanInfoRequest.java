/*
 * Points SessionHttpTask at ApiUrls.getLoanInfoUrl and names the reply type. The handler and args
 * are passed to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.GetLoanInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Loan options: fund sources, repayment methods, periods (MchntCdRequestEntity), on the loan session.
 */
public class GetLoanInfoRequest extends SessionHttpTask {

	public GetLoanInfoRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getLoanInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new GetLoanInfoResponseEntity on each call, so each call gets its own empty
		// reply object.
		return new GetLoanInfoResponseEntity();
	}
}
