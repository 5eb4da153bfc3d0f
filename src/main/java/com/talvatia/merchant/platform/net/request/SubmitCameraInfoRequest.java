/*
 * Points BaseHttpTask at ApiUrls.newAddCameraUrl and gives the base class an empty
 * SubmitCameraInfoResult for the response.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.SubmitCameraInfoResult;

/**
 * 提交摄像头信息的请求
 * 
 */
public class SubmitCameraInfoRequest extends BaseHttpTask {

	public SubmitCameraInfoRequest(Handler handler, Object extra) {
		// Both arguments go straight to the base class, and no fields are kept here.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new SubmitCameraInfoResult();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newAddCameraUrl;
	}

}
