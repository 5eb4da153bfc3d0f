/*
 * Ties BaseHttpTask to ApiUrls.newCardQueryUrl, with a fresh GetCardResult as the empty entity for
 * the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetCardResult;

/**
 * 查看已绑定的银行卡
 *
 */
public class GetCardRequest extends BaseHttpTask {
	
	public GetCardRequest(Handler handler, Object extra) {
		// This class keeps no fields; both arguments are stored by the base class.
		super(handler, extra);
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call returns its own GetCardResult rather than a shared instance.
		return new GetCardResult();
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
	 */
	@Override
	protected String getRequestUrl() {
		// Changing ApiUrls.newCardQueryUrl redirects this request with no change here.
		return ApiUrls.newCardQueryUrl;
	}
	
	
	
}
