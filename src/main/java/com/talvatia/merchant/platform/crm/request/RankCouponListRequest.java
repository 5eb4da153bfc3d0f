package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.RankCouponListResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Lists the member levels with the offer of each (queryUserRankInfoUrl); the reply fills a RankCouponListResponseEntity.
 */
public class RankCouponListRequest extends BaseHttpTask {

	public RankCouponListRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RankCouponListResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.queryUserRankInfoUrl;
	}
}
