/*
 * Sends a BaseHttpTask request to ApiUrls.selfServicePhotoUrl and supplies an
 * UploadIdPhotoResponse, the same type UploadIdPhotoSecondRequest uses.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.UploadIdPhotoResponse;

public class UploadIdPhotoRequest extends BaseHttpTask {

	public UploadIdPhotoRequest(Handler handler, Object extra) {
		// The Handler and extra pass unchanged to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new UploadIdPhotoResponse();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.selfServicePhotoUrl;
	}

}
