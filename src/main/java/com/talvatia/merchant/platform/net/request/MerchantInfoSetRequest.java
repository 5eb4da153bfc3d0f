/*
 * Sends ApiUrls.updateMchntInfUrl through the base HTTP task with the given handler and user data;
 * the reply is converted into a new MerchantInfoSetResponseEntity supplied by
 * createEmptyResponseEntity.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.MerchantInfoSetResponseEntity;

@Deprecated
public class MerchantInfoSetRequest extends BaseHttpTask {

	public MerchantInfoSetRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new MerchantInfoSetResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.updateMchntInfUrl;
	}

}
