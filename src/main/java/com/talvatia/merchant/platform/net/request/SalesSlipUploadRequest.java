/*
 * Sends ApiUrls.uploadSlipUrl through the base HTTP task, forwarding the handler and user data,
 * and converts the reply into a new SalesSlipUploadResponseEntity; nothing else of the base is
 * overridden.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.SalesSlipUploadResponseEntity;

public class SalesSlipUploadRequest extends BaseHttpTask { 

	public SalesSlipUploadRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new SalesSlipUploadResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.uploadSlipUrl; 
	} 

}
