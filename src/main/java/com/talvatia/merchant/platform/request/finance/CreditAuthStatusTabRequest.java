/*
 * Points SessionHttpTask at ApiUrls.navToCreditCertificationUrl and names the reply type. The
 * constructor passes the handler and args to the base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.CreditAuthStatusTabResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The merchant's credit-certification progress (MchntCdRequestEntity), on the loan session.
 */
public class CreditAuthStatusTabRequest extends SessionHttpTask {

	/**
	 * args is typed Object, so nothing here checks that it is the merchant-code request entity.
	 */
	public CreditAuthStatusTabRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToCreditCertificationUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CreditAuthStatusTabResponseEntity();
	}
}
