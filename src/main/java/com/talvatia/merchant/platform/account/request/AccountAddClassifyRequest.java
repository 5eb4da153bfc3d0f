package com.talvatia.merchant.platform.account.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.account.ResponseAccountAddClassifyEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Adds or renames a cash-book category (aOrUTypesUrl); the reply fills a ResponseAccountAddClassifyEntity.
 */
public class AccountAddClassifyRequest extends BaseHttpTask {

	public AccountAddClassifyRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResponseAccountAddClassifyEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.aOrUTypesUrl;
	}
}
