/*
 * Uses the same endpoint, ApiUrls.feeDetailInfoUrl, and the same reply type as
 * FeeDetailInfoRequest. Only the class is different, and the handler and args are passed to the
 * base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FeeDetailInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Loan rates of the chosen terms (FeeDetailInfoRequestEntity), on the loan session.
 */
public class FeeDetailInfoSecondaryRequest extends SessionHttpTask {

	public FeeDetailInfoSecondaryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.feeDetailInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new FeeDetailInfoResponseEntity on each call, the same reply type that
		// FeeDetailInfoRequest builds.
		return new FeeDetailInfoResponseEntity();
	}
}
