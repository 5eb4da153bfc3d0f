package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.CouponIssueResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Issues a coupon to members (all, by level or sex, or the ones named) (issueCouponUrl); the reply fills a CouponIssueResponseEntity.
 */
public class CouponIssueRequest extends BaseHttpTask {

	public CouponIssueRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new CouponIssueResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.issueCouponUrl;
	}
}
