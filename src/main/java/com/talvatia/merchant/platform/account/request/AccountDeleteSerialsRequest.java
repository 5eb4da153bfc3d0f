/*
 * Binds BaseHttpTask to one endpoint and one reply type through two overrides, keeping no state of
 * its own.
 */
package com.talvatia.merchant.platform.account.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Deletes cash-book entries (deleteSerialsUrl); the reply fills a ResponseAccountDeleteSerialsEntity.
 */
public class AccountDeleteSerialsRequest extends BaseHttpTask {

	public AccountDeleteSerialsRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * A new entity on each call, so no reply data is shared between calls.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ResponseAccountDeleteSerialsEntity();
	}

	/**
	 * Taken from ApiUrls as is, with no path or parameters added.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.deleteSerialsUrl;
	}
}
