/*
 * Ties BaseHttpTask to ApiUrls.newVersionUpdateUrl and hands over a blank UpdateEntity to hold the
 * reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.UpdateEntity;

/**
 * 版本更新
 */
public class UpdateRequest extends BaseHttpTask {

	public UpdateRequest(Handler handler, Object extra) {
		// The constructor only forwards its arguments; this class stores nothing.
		super(handler, extra);
	}

	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// A new UpdateEntity is returned on each call, so results from separate requests stay
		// apart.
		return new UpdateEntity();
	}

	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
	 */
	@Override
	protected String getRequestUrl() {
		// The endpoint comes from an ApiUrls field read at call time.
		return ApiUrls.newVersionUpdateUrl;
	}

}
