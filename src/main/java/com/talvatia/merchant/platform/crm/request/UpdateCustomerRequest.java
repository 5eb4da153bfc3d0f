/*
 * Fixes the endpoint and reply type for BaseHttpTask; whether a member is added or changed depends
 * on what the caller passes, not on anything in this class.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.UpdateCustomerResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Adds a member or saves a member's changes (updateVipUrl); the reply fills a UpdateCustomerResponseEntity.
 */
public class UpdateCustomerRequest extends BaseHttpTask {

	/**
	 * Extra is handed on unchanged and not kept here.
	 */
	public UpdateCustomerRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new UpdateCustomerResponseEntity();
	}

	/**
	 * The plain ApiUrls value.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.updateVipUrl;
	}
}
