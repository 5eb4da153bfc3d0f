/*
 * A SessionHttpTask subclass that fixes only two things: the endpoint ApiUrls.addEmailNameUrl and
 * the reply type. The handler and the args object are passed to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.AddAppendInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Sends the merchant's e-mail address for the loan (AddEmailRequstEntity), on the loan session.
 */
public class AddAppendInfoSecondaryRequest extends SessionHttpTask {

	public AddAppendInfoSecondaryRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.addEmailNameUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new AddAppendInfoResponseEntity on every call, so no reply object is shared
		// between calls.
		return new AddAppendInfoResponseEntity();
	}
}
