/*
 * Subclass of BaseHttpTask whose only work is naming the lookup endpoint and creating an empty
 * reply entity for it.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponRecInfoResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Looks up one issued coupon by its code (preciseCouponInfoUrl); the reply fills a CouponRecInfoResponseEntity.
 */
public class CouponRecInfoRequest extends BaseHttpTask {

	public CouponRecInfoRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * Each call builds a new, empty entity; none is cached.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponRecInfoResponseEntity();
	}

	/**
	 * Returns the ApiUrls value unchanged; nothing is appended.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.preciseCouponInfoUrl;
	}
}
