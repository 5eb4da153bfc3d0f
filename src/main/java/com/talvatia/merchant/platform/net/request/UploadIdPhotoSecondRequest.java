/*
 * Points BaseHttpTask at ApiUrls.selfServiceOldLicenseUrl and reuses UploadIdPhotoResponse, which
 * UploadIdPhotoRequest uses too.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.UploadIdPhotoResponse;

public class UploadIdPhotoSecondRequest extends BaseHttpTask {

	public UploadIdPhotoSecondRequest(Handler handler, Object extra) {
		// The constructor only forwards its two arguments.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new UploadIdPhotoResponse();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.selfServiceOldLicenseUrl;
	}

}
