package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponCusListResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Lists the members a coupon can be issued to (queryIssueCouponUsersUrl); the reply fills a CouponCusListResponseEntity.
 */
public class CouponCusListRequest extends BaseHttpTask {

	public CouponCusListRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponCusListResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryIssueCouponUsersUrl;
	}
}
