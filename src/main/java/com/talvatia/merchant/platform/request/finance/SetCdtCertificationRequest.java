/*
 * Names the endpoint and the reply type for the certification form; SessionHttpTask sends it on
 * the loan session, and this class only picks the URL and the entity the reply is read into.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.SetCdtCerftnResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Submits the credit-certification form (SetCdtCerftnRequestEntity), on the loan session.
 */
public class SetCdtCertificationRequest extends SessionHttpTask {

	public SetCdtCertificationRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		// The form goes to ApiUrls.addBaseInfoUrl.
		return ApiUrls.addBaseInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new SetCdtCerftnResponseEntity();
	}
}
