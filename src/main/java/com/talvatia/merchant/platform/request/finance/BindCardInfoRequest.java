/*
 * Points SessionHttpTask at ApiUrls.navToBankCardUrl and names the reply type. The handler and
 * args are passed to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.BindCardInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The merchant's bound settlement card (BindCardInfoRequestEntity), on the loan session.
 */
public class BindCardInfoRequest extends SessionHttpTask {

	public BindCardInfoRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToBankCardUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new BindCardInfoResponseEntity on every call, so a reply object is never reused
		// between calls.
		return new BindCardInfoResponseEntity();
	}
}
