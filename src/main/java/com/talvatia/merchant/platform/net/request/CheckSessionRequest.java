/*
 * Sends a BaseHttpTask request to ApiUrls.isLoginUrl and supplies an empty CheckSessionResponse to
 * receive the result.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CheckSessionResponse;

/**
 * 检查是否登录判断session是否过期的请求
 */
public class CheckSessionRequest extends BaseHttpTask {

	public CheckSessionRequest(Handler handler, Object extra) {
		// The constructor only forwards its arguments to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CheckSessionResponse();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.isLoginUrl;
	}

}
