/*
 * Posts the supplied entity to ApiUrls.virtualCardMngUrl via BaseHttpTask and reads the answer as
 * a MerchantIssuedCardBinResponseEntity; the request fields come wholly from that entity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.MerchantIssuedCardBinResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class MerchantIssuedCardBinRequest extends BaseHttpTask {
	public MerchantIssuedCardBinRequest(Handler handler, Object requestEntity) {
		// The entity is passed on untyped; this class does no cast or check.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new MerchantIssuedCardBinResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
