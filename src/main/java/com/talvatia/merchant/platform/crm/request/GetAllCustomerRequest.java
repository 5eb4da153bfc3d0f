package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.GetAllCustomerResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Lists the merchant's members, a page at a time (getAllVipsUrl); the reply fills a GetAllCustomerResponseEntity.
 */
public class GetAllCustomerRequest extends BaseHttpTask {

	public GetAllCustomerRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetAllCustomerResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getAllVipsUrl;
	}
}
