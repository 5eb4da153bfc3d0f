/*
 * Sends a BaseHttpTask request to ApiUrls.withDrawUrl and gives the base class a blank
 * CashCarryWithDrawResponseEntity.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashCarryWithDrawResponseEntity;

public class CashCarryWithDrawRequest extends BaseHttpTask {

	public CashCarryWithDrawRequest(Handler handler, Object extra) {
		// The Handler and extra pass through unchanged; no fields are added.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashCarryWithDrawResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.withDrawUrl;
	}

}
