/*
 * Requests ApiUrls.modifySignPwdUrl through the base HTTP task with the given handler and user
 * data, converting the reply into a new ModifyPayPassWordResponseEntity; no other step of the base
 * is overridden.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ModifyPayPassWordResponseEntity;

@Deprecated
public class ModifyPayPassWordLegacyRequest  extends BaseHttpTask {

	public ModifyPayPassWordLegacyRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ModifyPayPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.modifySignPwdUrl;
	}

}
