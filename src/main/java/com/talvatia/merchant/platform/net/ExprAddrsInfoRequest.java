/*
 * Points a BaseHttpTask at ApiUrls.fyExpressUrl and supplies an ExprAddrsInfoList as the response
 * entity.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.ExprAddrsInfoList;

public class ExprAddrsInfoRequest extends BaseHttpTask {

	public ExprAddrsInfoRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Builds a fresh, empty ExprAddrsInfoList on every call instead of reusing one held by the
	 * request.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExprAddrsInfoList();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}
}
