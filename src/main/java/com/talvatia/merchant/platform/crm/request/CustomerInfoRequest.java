/*
 * Adapts BaseHttpTask to the single-member lookup by supplying the endpoint and a new reply
 * entity; behaviour otherwise comes from the base class.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CustomerInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Asks for one member's information (getVipInfoUrl); the reply fills a CustomerInfoResponseEntity.
 */
public class CustomerInfoRequest extends BaseHttpTask {

	public CustomerInfoRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * New per call; no instance is kept.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CustomerInfoResponseEntity();
	}

	/**
	 * The plain ApiUrls value; this class appends nothing to it.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.getVipInfoUrl;
	}
}
