/*
 * Requests ApiUrls.accessNewUrl through the base HTTP task with the given handler and user data,
 * converting the reply into a new RollPermissionEntity supplied by createEmptyResponseEntity.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.RollPermissionEntity;

public class RollPermissionRequest extends BaseHttpTask {

	public RollPermissionRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RollPermissionEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.accessNewUrl;
	}

}
