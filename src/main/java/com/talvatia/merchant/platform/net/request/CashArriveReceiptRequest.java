/*
 * Points BaseHttpTask at ApiUrls.updateLatestDateTimeUrl, with an empty
 * CashArriveReceiptResponseEntity to receive the answer.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashArriveReceiptResponseEntity;

public class CashArriveReceiptRequest extends BaseHttpTask {

	public CashArriveReceiptRequest(Handler handler, Object extra) {
		// Handler and extra pass unchanged to the base class.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashArriveReceiptResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.updateLatestDateTimeUrl;
	}

}
