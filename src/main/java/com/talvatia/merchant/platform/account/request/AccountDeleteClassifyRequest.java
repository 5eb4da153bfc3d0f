package com.talvatia.merchant.platform.account.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Deletes cash-book categories (deleteTypesUrl); the reply fills a ResponseAccountDeleteClassifyEntity.
 */
public class AccountDeleteClassifyRequest extends BaseHttpTask {

	public AccountDeleteClassifyRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResponseAccountDeleteClassifyEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.deleteTypesUrl;
	}
}
