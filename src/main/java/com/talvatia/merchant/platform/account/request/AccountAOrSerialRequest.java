package com.talvatia.merchant.platform.account.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.account.ResponseAccountAOrUSerialEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Adds or updates one cash-book entry (aOrUSerialUrl); the reply fills a ResponseAccountAOrUSerialEntity.
 */
public class AccountAOrSerialRequest extends BaseHttpTask {

	public AccountAOrSerialRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResponseAccountAOrUSerialEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.aOrUSerialUrl;
	}
}
