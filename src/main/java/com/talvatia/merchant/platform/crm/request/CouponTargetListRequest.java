/*
 * Feeds BaseHttpTask the endpoint for the issued-coupon member list and a blank reply entity; no
 * fields, no other overrides.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponTargetListResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Lists the members a coupon was issued to (issuedCouponListUrl); the reply fills a CouponTargetListResponseEntity.
 */
public class CouponTargetListRequest extends BaseHttpTask {

	/**
	 * Handler and extra are passed through to BaseHttpTask and not stored here.
	 */
	public CouponTargetListRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * Fresh entity each call, so no reply data is reused.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponTargetListResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.issuedCouponListUrl;
	}
}
