/*
 * Sends a BaseHttpTask request to ApiUrls.newCashierCreateUrl and gives the base class a blank
 * AddNewCasherResult to take the response.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.AddNewCasherResult;

public class AddNewCasherRequest extends BaseHttpTask {

	public AddNewCasherRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A fresh entity is returned on every call rather than a shared one.
		return new AddNewCasherResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newCashierCreateUrl;
	}

}
