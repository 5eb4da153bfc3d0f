/*
 * Points SessionHttpTask at ApiUrls.feeDetailInfoUrl and names the reply type. The constructor
 * passes the handler and args to the base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FeeDetailInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Fee details of the chosen loan terms (FeeDetailInfoRequestEntity), on the loan session.
 */
public class FeeDetailInfoRequest extends SessionHttpTask {

	public FeeDetailInfoRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.feeDetailInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new FeeDetailInfoResponseEntity on every call, so no reply object is shared
		// between calls.
		return new FeeDetailInfoResponseEntity();
	}
}
