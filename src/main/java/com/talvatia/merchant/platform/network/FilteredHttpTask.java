/*
 * Splits parsed responses by result code: code 1011 goes to onLoginTimeOut with the response
 * description, and every other code is passed to onGetData unchanged.
 */
package com.talvatia.merchant.platform.network;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.BaseEntity;

public abstract class FilteredHttpTask extends BaseHttpTask {
	public FilteredHttpTask(Handler handler, Object requestData) {
		super(handler, requestData);
	}

	@Override
	protected void onResponseFilter(BaseEntity entity) {
		final String dCode = entity.getRspCd();
		if ("1011".equals(dCode))
			onLoginTimeOut(entity.getRspDesc());
		else
			onGetData(entity);
	}

}
