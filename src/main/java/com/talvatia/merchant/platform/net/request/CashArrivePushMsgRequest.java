/*
 * Sends a BaseHttpTask request to ApiUrls.queryEnterAccountUrl and gives the base class a blank
 * CashArrivePushMsgResponseEntity for the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgResponseEntity;

public class CashArrivePushMsgRequest extends BaseHttpTask {

	public CashArrivePushMsgRequest(Handler handler, Object extra) {
		// Only forwards its arguments; the class adds no fields.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashArrivePushMsgResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryEnterAccountUrl;
	}

}
