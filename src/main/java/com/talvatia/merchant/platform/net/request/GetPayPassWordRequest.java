/*
 * Sends ApiUrls.getNMobUrl through the base HTTP task; the reply goes into a new
 * GetPayPassWordResponseEntity, so callers read the same type whichever GetPayPassWord request
 * produced it.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;

public class GetPayPassWordRequest extends BaseHttpTask {

	public GetPayPassWordRequest(Handler handler, Object data) {
		super(handler, data);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetPayPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getNMobUrl;
	}

}
