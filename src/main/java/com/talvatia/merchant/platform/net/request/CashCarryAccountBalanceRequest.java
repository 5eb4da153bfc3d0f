/*
 * Binds BaseHttpTask to ApiUrls.accountBalanceUrl and provides an empty
 * CashCarryAccountBalanceResponseEntity as the reply holder.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CashCarryAccountBalanceResponseEntity;

public class CashCarryAccountBalanceRequest extends BaseHttpTask {

	public CashCarryAccountBalanceRequest(Handler handler, Object extra) {
		// No state is kept here beyond what the base class stores.
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CashCarryAccountBalanceResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.accountBalanceUrl;
	}

}
