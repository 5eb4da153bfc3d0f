/*
 * Defines a request task that points at ApiUrls.navToBaseInfoUrl and reads its reply into a
 * GetCdtCerftnResponseEntity, building on SessionHttpTask.
 */
package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.GetCdtCerftnResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.SessionHttpTask;

/**
 * 获取授信许可证
 */
public class CreditCertificateRequest extends SessionHttpTask {

	/**
	 * Passes both arguments through unchanged; nothing is stored here.
	 */
	public CreditCertificateRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.navToBaseInfoUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Each call yields a fresh, empty entity for the reply to fill.
		return new GetCdtCerftnResponseEntity();
	}

}
