package com.talvatia.merchant.platform.account.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Asks for the cash-book entries changed since the local serial version (upSerialsVerUrl); the reply fills a ResponseSerialVerEntity.
 */
public class SerialVerRequest extends BaseHttpTask {

	public SerialVerRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResponseSerialVerEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.upSerialsVerUrl;
	}
}
