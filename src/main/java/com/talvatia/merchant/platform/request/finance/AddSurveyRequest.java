/*
 * Sets only the endpoint, ApiUrls.addSurveyUrl, and the reply type on top of SessionHttpTask. The
 * handler and args are passed to the base unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.AddSurveyResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Sends the customer survey (AddSurveyRequestEntity), on the loan session.
 */
public class AddSurveyRequest extends SessionHttpTask {

	public AddSurveyRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.addSurveyUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new, empty AddSurveyResponseEntity on each call, so each call gets its own
		// object.
		return new AddSurveyResponseEntity();
	}
}
