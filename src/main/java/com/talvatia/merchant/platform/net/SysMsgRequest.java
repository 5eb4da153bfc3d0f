/*
 * Points a BaseHttpTask at ApiUrls.fyExpressUrl and supplies a SysMsgList as the response entity.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.SysMsgList;

public class SysMsgRequest extends BaseHttpTask {

	public SysMsgRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Returns a newly built SysMsgList each time; the request keeps none in a field.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new SysMsgList();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}

}
