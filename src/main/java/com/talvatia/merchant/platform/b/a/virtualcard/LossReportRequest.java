/*
 * Runs BaseHttpTask with the given request entity against ApiUrls.virtualCardMngUrl, reading the
 * reply into a LossReportResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.LossReportResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class LossReportRequest extends BaseHttpTask {
	public LossReportRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new LossReportResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		// This is the shared virtual card address; changing it here moves only this request.
		return ApiUrls.virtualCardMngUrl;
	}
}
