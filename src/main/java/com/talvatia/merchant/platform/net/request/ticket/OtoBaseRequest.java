/*
 * Runs a KeyStoreHttpTask against ApiUrls.o2oAction100018Url and reads the reply into an
 * OtoBaseResponseEntity.
 */
package com.talvatia.merchant.platform.net.request.ticket;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

public class OtoBaseRequest extends KeyStoreHttpTask {

	public OtoBaseRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	/**
	 * The URL is the 100018 action address, not a general one shared by the other ticket requests.
	 */
	@Override
	protected String getUrl() {
		return ApiUrls.o2oAction100018Url;
	}
	
	/**
	 * Returns a new OtoBaseResponseEntity on every call.
	 */
	@Override
	protected EntityConverter createResponseParser() {
		return new OtoBaseResponseEntity();
	}
}
