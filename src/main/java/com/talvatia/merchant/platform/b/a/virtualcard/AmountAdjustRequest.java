/*
 * Sends the given request entity to ApiUrls.virtualCardMngUrl through BaseHttpTask and reads the
 * reply into an AmountAdjustResponseEntity; building the body is left to BaseHttpTask.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.AmountAdjustResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class AmountAdjustRequest extends BaseHttpTask {
	public AmountAdjustRequest(Handler handler, Object requestEntity) {
		// The arguments take the handler first, the reverse of the slip request classes.
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new AmountAdjustResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
