/*
 * Sends the supplied entity to ApiUrls.virtualCardMngUrl through BaseHttpTask and reads the reply
 * into a SolutionLinkedResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.SolutionLinkedResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class SolutionLinkedRequest extends BaseHttpTask {
	public SolutionLinkedRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new SolutionLinkedResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		// Every virtual card request here shares this URL, so changing the constant moves them
		// all.
		return ApiUrls.virtualCardMngUrl;
	}
}
