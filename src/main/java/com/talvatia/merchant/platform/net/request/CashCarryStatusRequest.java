/*
 * Points BaseHttpTask at ApiUrls.withDrawStatusUrl, with an empty CashCarryStatusResponseEntity to
 * take the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashCarryStatusResponseEntity;

public class CashCarryStatusRequest extends BaseHttpTask {

	public CashCarryStatusRequest(Handler handler, Object extra) {
		// The constructor only forwards its two arguments.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashCarryStatusResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.withDrawStatusUrl;
	}

}
