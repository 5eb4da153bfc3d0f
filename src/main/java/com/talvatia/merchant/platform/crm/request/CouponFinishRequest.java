/*
 * Two overrides give BaseHttpTask the redeem endpoint and the type of entity for the reply; all
 * else is inherited.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponFinishResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Redeems an issued coupon (finishCouponUrl); the reply fills a CouponFinishResponseEntity.
 */
public class CouponFinishRequest extends BaseHttpTask {

	public CouponFinishRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * A new instance per call, so separate tasks never share one reply entity.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponFinishResponseEntity();
	}

	/**
	 * The endpoint is read from ApiUrls unchanged.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.finishCouponUrl;
	}
}
