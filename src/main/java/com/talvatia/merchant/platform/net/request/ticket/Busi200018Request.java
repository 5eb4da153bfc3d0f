/*
 * Extends KeyStoreHttpTask, returning ApiUrls.o2oAction200018Url from getUrl and a
 * Busi200018RespEntity from createResponseParser.
 */
package com.talvatia.merchant.platform.net.request.ticket;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.entity.eTicket.Busi200018RespEntity;

public class Busi200018Request extends KeyStoreHttpTask {

	public Busi200018Request(Handler handler, Object tag) {
		super(handler, tag);
	}

	@Override
	protected String getUrl() {
		return ApiUrls.o2oAction200018Url;
	}
	
	/**
	 * Builds a new Busi200018RespEntity each time, so a parser is never reused from an earlier
	 * call.
	 */
	@Override
	protected EntityConverter createResponseParser() {
		return new Busi200018RespEntity();
	}
}
