/*
 * Sets only the endpoint, ApiUrls.addCardInfoUrl, and the reply type on top of SessionHttpTask.
 * The handler and args are passed to the base task unchanged.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.AddCardInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Binds the settlement card read on the POS (AddCardInfoRequestEntity), on the loan session.
 */
public class AddCardInfoRequest extends SessionHttpTask {

	/**
	 * args is typed Object, so nothing here checks that it is the card request entity.
	 */
	public AddCardInfoRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.addCardInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new AddCardInfoResponseEntity();
	}
}
