/*
 * Sends a BaseHttpTask request to ApiUrls.verifyNMobUrl and reuses GetPayPassWordResponseEntity,
 * the type GetPayPassWordAltRequest also uses.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;

public class GetPayPassWordRequest2 extends BaseHttpTask {

	public GetPayPassWordRequest2(Handler handler, Object extra) {
		// The constructor only forwards its arguments.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetPayPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.verifyNMobUrl;
	}

}
