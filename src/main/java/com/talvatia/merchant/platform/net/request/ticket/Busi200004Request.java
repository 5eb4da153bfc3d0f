/*
 * Configures a KeyStoreHttpTask with ApiUrls.o2oAction200004Url as its URL and a
 * Busi200004RespEntity as the parser for its response.
 */
package com.talvatia.merchant.platform.net.request.ticket;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.entity.eTicket.Busi200004RespEntity;

public class Busi200004Request extends KeyStoreHttpTask {

	public Busi200004Request(Handler handler, Object tag) {
		super(handler, tag);
	}

	@Override
	protected String getUrl() {
		return ApiUrls.o2oAction200004Url;
	}
	
	/**
	 * A fresh Busi200004RespEntity is created on every call; the request caches none.
	 */
	@Override
	protected EntityConverter createResponseParser() {
		return new Busi200004RespEntity();
	}
}
