/*
 * Defines the card-swipe payment HTTP task: it passes the handler and tag to BaseHttpTask,
 * supplies a fresh CardPayResponseEntity as the response container, and targets
 * ApiUrls.orderPayUrl.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.order.CardPayResponseEntity;

/**
 * 刷卡支付
 */
public class CardPayResult extends BaseHttpTask {

	public CardPayResult(Handler handler, Object tag)
    {
	    super(handler, tag);
    }

	@Override
	protected EntityConverter createEmptyResponseEntity()
	{
		return new CardPayResponseEntity();
	}

	@Override
	protected String getRequestUrl()
	{
		return ApiUrls.orderPayUrl;
	}

}
