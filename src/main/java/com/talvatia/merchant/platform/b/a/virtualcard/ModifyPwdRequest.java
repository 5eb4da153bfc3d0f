/*
 * Sends the caller's request entity through BaseHttpTask to ApiUrls.virtualCardMngUrl, parsing the
 * reply into a ModifyPwdResponseEntity.
 */
package com.talvatia.merchant.platform.b.a.virtualcard;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.virtualcard.ModifyPwdResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

public class ModifyPwdRequest extends BaseHttpTask {
	public ModifyPwdRequest(Handler handler, Object requestEntity) {
		super(handler, requestEntity);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// The entity is built anew on every call, not kept in a field, so separate runs share no
		// parsed result.
		return new ModifyPwdResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.virtualCardMngUrl;
	}
}
