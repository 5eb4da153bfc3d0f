/*
 * Configures a BaseHttpTask for ApiUrls.fyExpressUrl whose reply is read into an ExprImageResp
 * rather than the common response entity.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.ExprImageResp;

public class ExpressImageRequest extends BaseHttpTask {

	public ExpressImageRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Each call hands back a new ExprImageResp, and none is stored on the request object.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExprImageResp();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}


}
