package com.talvatia.merchant.platform.net.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinancePrepaySignResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Signs a loan with the service password (FinanceLoanSignRequestEntity); the reply is a plain code and text, on the loan session.
 */
public class FinanceLoanSignRequest extends SessionHttpTask {

	public FinanceLoanSignRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.loanSignUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new FinancePrepaySignResponseEntity();
	}
}
