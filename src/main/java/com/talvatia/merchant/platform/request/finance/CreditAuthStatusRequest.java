/*
 * Defines a request task that points at ApiUrls.navToStartUrl and reads its reply into a
 * CreditAuthStatusResponseEntity, building on SessionHttpTask.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.CreditAuthStatusResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * 获取授信状态请求
 */
public class CreditAuthStatusRequest extends SessionHttpTask {

	/**
	 * Hands the handler and arguments straight to the parent; this class keeps no state.
	 */
	public CreditAuthStatusRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToStartUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Builds a new entity on every call, so replies never share one object.
		return new CreditAuthStatusResponseEntity();
	}

}
