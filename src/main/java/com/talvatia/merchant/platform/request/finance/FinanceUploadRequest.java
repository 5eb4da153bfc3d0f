package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.FinanceUploadResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * Shows or adds one group of certification documents (FinanceUploadRequestEntity: actionTypeOp show/add, subtype 1-4), on the loan session.
 */
public class FinanceUploadRequest extends SessionHttpTask {

	public FinanceUploadRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToExtraPicInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new FinanceUploadResponseEntity();
	}
}
