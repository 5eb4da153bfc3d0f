/*
 * Requests ApiUrls.newOperatorModifyPasswordUrl through the base HTTP task, passing the handler
 * and user data up unchanged and a new ModifyPasswordResult as the converter for the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ModifyPasswordResult;

public class ModifyPasswordRequest extends BaseHttpTask {

	public ModifyPasswordRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ModifyPasswordResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newOperatorModifyPasswordUrl;
	}

}
