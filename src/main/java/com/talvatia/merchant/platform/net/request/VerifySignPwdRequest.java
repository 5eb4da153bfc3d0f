/*
 * Binds BaseHttpTask to ApiUrls.verifySignPwdUrl and gives the base class a blank
 * VerifySignPwdResponseEntity to receive the result.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.VerifySignPwdResponseEntity;

public class VerifySignPwdRequest extends BaseHttpTask {

	public VerifySignPwdRequest(Handler handler, Object extra) {
		// The constructor only forwards its arguments, and no state is kept here.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new VerifySignPwdResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.verifySignPwdUrl;
	}

}
