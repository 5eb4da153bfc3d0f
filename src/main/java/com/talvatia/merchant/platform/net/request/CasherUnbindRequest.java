/*
 * Ties BaseHttpTask to ApiUrls.newCashierUnbindUrl and hands over a blank CasherUnbindResult to
 * hold the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CasherUnbindResult;

/**
 * 收银员解绑的请求
 */
public class CasherUnbindRequest extends BaseHttpTask{
	
	public CasherUnbindRequest(Handler handler, Object extra) {
		// Handler and extra belong to the base class; this class stores nothing.
		super(handler, extra);
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A new CasherUnbindResult is built on each call, so separate requests never share one.
		return new CasherUnbindResult();
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
	 */
	@Override
	protected String getRequestUrl() {
		// The endpoint is read from an ApiUrls field each time the method runs.
		return ApiUrls.newCashierUnbindUrl;
	}
	
}
