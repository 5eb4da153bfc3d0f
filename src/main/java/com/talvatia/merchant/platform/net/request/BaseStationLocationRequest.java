/*
 * Points BaseHttpTask at ApiUrls.getLocationUrl and supplies an empty BaseStationLocationResult as
 * the response holder.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.BaseStationLocationResult;

public class BaseStationLocationRequest extends BaseHttpTask {

	public BaseStationLocationRequest(Handler handler, Object extra) {
		// Handler and extra pass through unchanged, and no fields are added here.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new BaseStationLocationResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getLocationUrl;
	}

}
