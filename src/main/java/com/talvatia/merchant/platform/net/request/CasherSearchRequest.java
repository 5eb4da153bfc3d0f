/*
 * Binds BaseHttpTask to ApiUrls.newCashierSearchListUrl and supplies an empty CasherSearchResult
 * for the response.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CasherSearchResult;

public class CasherSearchRequest extends BaseHttpTask {

	public CasherSearchRequest(Handler handler, Object extra) {
		// The constructor only forwards the Handler and extra object.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CasherSearchResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newCashierSearchListUrl;
	}

}
