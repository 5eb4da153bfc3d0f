/*
 * Names the endpoint and the reply type for the all-documents picture state; SessionHttpTask does
 * the sending on the loan session, and this class only tells it where to go and what to parse
 * into.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.NavToextrapicinfoAllResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * The states of the four certification documents (MchntCdRequestEntity), on the loan session.
 */
public class NavToExtraPicInfoAllRequest extends SessionHttpTask {

	/**
	 * The handler and args go to SessionHttpTask unchanged.
	 */
	public NavToExtraPicInfoAllRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToExtraPicInfoAllUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call hands the base task a new, empty entity for this reply.
		return new NavToextrapicinfoAllResponseEntity();
	}
}
