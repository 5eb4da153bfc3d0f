/*
 * Posts the given entity to ApiUrls.virtualCardMngUrl via BaseHttpTask and parses the answer into
 * a QueryCardNumberByCardBinResponseEntity; the class adds no fields or body logic.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.QueryCardNumberByCardBinResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class QueryCardNumberByCardBinRequest extends BaseHttpTask {
	public QueryCardNumberByCardBinRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new QueryCardNumberByCardBinResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		// The other virtual card requests share this URL, so the URL alone doesn't single this one
		// out.
		return ApiUrls.virtualCardMngUrl;
	}
}
