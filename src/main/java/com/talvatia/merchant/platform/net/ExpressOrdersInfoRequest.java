/*
 * Directs a BaseHttpTask at ApiUrls.fyExpressUrl and supplies an ExprOrdersInfoResp as the entity
 * for its reply. The URL is the same one the other express requests use.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.ExprOrdersInfoResp;

/**
 * 订单列表请求
 */
public class ExpressOrdersInfoRequest extends BaseHttpTask {

	public ExpressOrdersInfoRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * Each call builds a new ExprOrdersInfoResp; no response entity is cached on this object.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExprOrdersInfoResp();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}

}
