/*
 * Points BaseHttpTask at the coupon-list endpoint and names the reply type; it carries no state
 * between uses.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponListResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Lists the merchant's coupons (queryCouponInfoUrl); the reply fills a CouponListResponseEntity.
 */
public class CouponListRequest extends BaseHttpTask {

	/**
	 * Keeps nothing itself; both arguments are handed to BaseHttpTask.
	 */
	public CouponListRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponListResponseEntity();
	}

	/**
	 * The ApiUrls value as it stands, with no query added here.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryCouponInfoUrl;
	}
}
