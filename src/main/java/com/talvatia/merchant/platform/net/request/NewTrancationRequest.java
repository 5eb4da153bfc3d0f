/*
 * Binds BaseHttpTask to ApiUrls.pageQueryTransUrl and supplies an empty
 * NewTrancationResponseEntity to receive the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.NewTrancationResponseEntity;

public class NewTrancationRequest extends BaseHttpTask {

	public NewTrancationRequest(Handler handler, Object extra) {
		// No state is added; the Handler and extra go to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new NewTrancationResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.pageQueryTransUrl;
	}

}
