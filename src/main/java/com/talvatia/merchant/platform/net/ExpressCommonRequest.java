/*
 * Wraps BaseHttpTask for ApiUrls.fyExpressUrl with a RespCommonEntity response, the same URL and
 * entity type used by the action, cancel, confirm, delete, notice and update requests.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.RespCommonEntity;

public class ExpressCommonRequest extends BaseHttpTask {

	public ExpressCommonRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Returns a newly built RespCommonEntity each time, so callers never receive a shared instance
	 * from here.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RespCommonEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}

}
