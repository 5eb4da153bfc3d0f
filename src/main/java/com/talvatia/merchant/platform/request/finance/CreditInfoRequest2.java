/*
 * Defines a request task that points at ApiUrls.creditInfoUrl and reads its reply into a
 * CreditInfoResponseEntity, building on SessionHttpTask.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.CreditInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

public class CreditInfoRequest2 extends SessionHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored here.
	 */
	public CreditInfoRequest2(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.creditInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity.
		return new CreditInfoResponseEntity();
	}

}
