/*
 * Configures a BaseHttpTask to call ApiUrls.fyExpressUrl and to read the response into an
 * ExprAccount.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.ExprAccount;

public class ExprAccountRequest extends BaseHttpTask {

	public ExprAccountRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Each call builds a new ExprAccount, and the request keeps no entity in a field.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExprAccount();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}


}
