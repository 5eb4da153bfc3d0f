/*
 * Sets up a BaseHttpTask aimed at ApiUrls.fyExpressUrl and reads its reply into an
 * ExpressOrderDetailResponseEntity. The URL is shared with every other express request here.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.ExpressOrderDetailResponseEntity;

public class ExpressOrderDetailRequest extends BaseHttpTask {

	public ExpressOrderDetailRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Supplies a new ExpressOrderDetailResponseEntity on each call, so no state carries over from
	 * one use to the next.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExpressOrderDetailResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}


}
