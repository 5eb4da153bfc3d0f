/*
 * Supplies BaseHttpTask with the level-offer update endpoint and an empty reply entity; the class
 * has no fields of its own.
 */
package com.talvatia.merchant.platform.crm.request;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.crm.RankCouponUpdateResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

/**
 * Saves the offer of one member level (updateUserRankInfoUrl); the reply fills a RankCouponUpdateResponseEntity.
 */
public class RankCouponUpdateRequest extends BaseHttpTask {

	/**
	 * Both arguments go straight to BaseHttpTask.
	 */
	public RankCouponUpdateRequest(Handler handler, Object extra) {
		super(handler, extra);
	}

	/**
	 * A new entity on every call, never shared.
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new RankCouponUpdateResponseEntity();
	}

	/**
	 * Taken from ApiUrls unchanged.
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.updateUserRankInfoUrl;
	}
}
