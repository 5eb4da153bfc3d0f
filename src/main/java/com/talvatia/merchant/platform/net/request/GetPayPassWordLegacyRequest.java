/*
 * Requests ApiUrls.getSignPwdInfoUrl via the base HTTP task, forwarding the handler and user data,
 * and converts the reply into a new GetPayPassWordResponseEntity, the type shared with the other
 * GetPayPassWord requests.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;

@Deprecated
public class GetPayPassWordLegacyRequest extends BaseHttpTask{

	public GetPayPassWordLegacyRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GetPayPassWordResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getSignPwdInfoUrl;
	}

}
