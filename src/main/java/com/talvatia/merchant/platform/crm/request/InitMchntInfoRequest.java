package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.InitMchntInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Asks the server to set up the merchant's member and coupon records (initMchntInfo.action);
 * sends an InitMchntInfoRequestEntity, answers with an InitMchntInfoResponseEntity.
 */
public class InitMchntInfoRequest extends BaseHttpTask {

	public InitMchntInfoRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new InitMchntInfoResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.initMchntInfoUrl;
	}
}
