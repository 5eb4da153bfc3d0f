/*
 * Posts the given request entity to ApiUrls.virtualCardMngUrl via BaseHttpTask and parses the
 * reply into a ResetPwdResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.ResetPwdResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class ResetPwdRequest extends BaseHttpTask {
	public ResetPwdRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// This reply type is the only difference from ModifyPwdRequest; both use the same URL.
		return new ResetPwdResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
