/*
 * Posts the supplied request entity through BaseHttpTask to ApiUrls.virtualCardMngUrl and reads
 * the answer as a CheckoutPaymentResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.CheckoutPaymentResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class CheckoutPaymentRequest extends BaseHttpTask {
	public CheckoutPaymentRequest(Handler handler, Object requestEntity) {
		// No cast happens here; the entity goes up untyped, as an Object.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A fresh entity is made on each call.
		return new CheckoutPaymentResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
