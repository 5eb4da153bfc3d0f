/*
 * Ties BaseHttpTask to the coupon-creation endpoint and its reply type; the subclass holds no
 * fields and adds no logic.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponCreateResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Creates a coupon (createCouponUrl); the reply fills a CouponCreateResponseEntity.
 */
public class CouponCreateRequest extends BaseHttpTask {

	/**
	 * Handler and extra go unchanged to BaseHttpTask.
	 */
	public CouponCreateRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * Returns a fresh entity each time, never a shared one.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponCreateResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.createCouponUrl;
	}
}
