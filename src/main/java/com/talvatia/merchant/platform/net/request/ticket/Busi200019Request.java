package com.talvatia.merchant.platform.net.request.ticket;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.entity.eTicket.Busi200019RespEntity;

/**
 * Posts through KeyStoreHttpTask to ApiUrls.o2oAction200019Url. Each createResponseParser call
 * returns a new Busi200019RespEntity to read the reply into.
 */
public class Busi200019Request extends KeyStoreHttpTask {

	public Busi200019Request(Handler handler, Object tag) {
		super(handler, tag);
	}

	@Override
	protected String getUrl() {
		return ApiUrls.o2oAction200019Url;
	}
	
	@Override
	protected EntityConverter createResponseParser() {
		return new Busi200019RespEntity();
	}
}
