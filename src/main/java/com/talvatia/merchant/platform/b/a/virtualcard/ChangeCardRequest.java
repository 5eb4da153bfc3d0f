/*
 * Runs a BaseHttpTask against ApiUrls.virtualCardMngUrl with the caller's request entity, parsing
 * the reply into ChangeCardResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.ChangeCardResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class ChangeCardRequest extends BaseHttpTask {
	public ChangeCardRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ChangeCardResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		// Every virtual card request here shares this URL, so the endpoint alone does not tell
		// them apart; the response type does.
		return ApiUrls.virtualCardMngUrl;
	}
}
