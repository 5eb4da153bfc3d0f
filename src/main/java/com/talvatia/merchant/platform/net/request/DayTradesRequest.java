/*
 * Points BaseHttpTask at ApiUrls.newDayTradesUrl, with a blank DayTradesEntity as the response
 * holder.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.DayTradesEntity;

public class DayTradesRequest extends BaseHttpTask {

	public DayTradesRequest(Handler handler, Object extra) {
		// No fields are added; the Handler and extra pass straight through.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new DayTradesEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newDayTradesUrl;
	}

}
