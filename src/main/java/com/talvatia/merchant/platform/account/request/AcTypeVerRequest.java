package com.talvatia.merchant.platform.account.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Asks for the cash-book categories changed since the local type version (upTypesVerUrl); the reply fills a ResponseAcTypeVerEntity.
 */
public class AcTypeVerRequest extends BaseHttpTask {

	public AcTypeVerRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResponseAcTypeVerEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.upTypesVerUrl;
	}
}
